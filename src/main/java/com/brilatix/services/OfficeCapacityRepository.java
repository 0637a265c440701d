package com.brilatix.services;

import com.brilatix.core.data.repository.Resource;
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity;
import com.brilatix.entities.officecapacity.AttendanceAgreementEntity;
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity;
import com.brilatix.entities.officecapacity.OfficeAgreementEntity;
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity;
import com.brilatix.entities.officecapacity.OfficeApprovalStatusEntity;
import com.brilatix.entities.officecapacity.OfficeMetadataEntity;
import com.brilatix.entities.officecapacity.OfficePriorityEntity;
import com.brilatix.entities.officecapacity.OfficeRequestEntity;
import com.brilatix.entities.officecapacity.ReservationDateStatusEntity;
import com.brilatix.entities.officecapacity.SpacesCapacityLoadEntity;

import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * A Java interface: callers read its getters both as calls (`getOfficePriorities()`) and in property form
 * (`officePriorities`, `attendanceAgreement`).
 */
public interface OfficeCapacityRepository {
    /** The default building's reservation status on the day. */
    Single<ReservationDateStatusEntity> getReservationDateStatus(Date date);

    /** The default building's office places on the day. */
    Single<SpacesCapacityLoadEntity> getSpacesCapacityLoad(Date date);

    Single<AttendanceAgreementEntity> getAttendanceAgreement();

    Single<List<OfficeAgreementPolicyEntity>> getPolicies(boolean isAttendanceEnabled);

    Single<List<OfficePriorityEntity>> getOfficePriorities();

    Single<List<OfficeApprovalStatusEntity>> getOfficeApprovalStatuses();

    /** The user's requests of the day in the building: loading first, then the server's list or its error. */
    Observable<Resource<List<OfficeRequestEntity>>> getOfficeRequests(GetOfficeRequestEntity request);

    /** The day's office use in the building of the request. */
    Single<OfficeMetadataEntity> getOfficeRequestsMetadata(GetOfficeRequestEntity request);

    Single<List<OfficeAgreementEntity>> getOfficeAgreements(String companyUuid);

    Single<OfficeRequestEntity> addOfficeRequest(AddOfficeRequestBodyEntity body);
}
