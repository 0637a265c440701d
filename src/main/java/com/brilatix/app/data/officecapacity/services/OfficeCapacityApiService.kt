/*
 * Declares the Retrofit endpoints for office capacity. They cover reservation status and space
 * load for a building on a date, the attendance agreement, policies, priorities and approval
 * statuses, the list and metadata of office requests, a company's agreements, and creating a
 * request. Each call returns an RxJava Single that emits one parsed body or fails, and nothing is
 * sent until it is subscribed.
 */
package com.brilatix.app.data.officecapacity.services

import com.brilatix.app.data.officecapacity.entities.OfficeAgreement
import com.brilatix.app.data.officecapacity.entities.OfficeApprovalStatus
import com.brilatix.app.data.officecapacity.entities.OfficeMetadata
import com.brilatix.app.data.officecapacity.entities.OfficePriority
import com.brilatix.app.data.officecapacity.entities.OfficeRequest
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.AttendanceAgreementEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.officecapacity.ReservationDateStatusEntity
import com.brilatix.entities.officecapacity.SpacesCapacityLoadEntity
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OfficeCapacityApiService {
    /**
     * The building UUID fills the path and the date goes as the date query parameter, in whatever
     * string form the caller supplies.
     */
    @GET("api/office-capacity/buildings/{buildingUuid}/status")
    fun getReservationDateStatus(@Path("buildingUuid") buildingUuid: String, @Query("date") date: String): Single<ReservationDateStatusEntity>

    @GET("api/office-capacity/buildings/{buildingUuid}/load")
    fun getSpacesCapacityLoad(@Path("buildingUuid") buildingUuid: String, @Query("date") date: String): Single<SpacesCapacityLoadEntity>

    @GET("api/office-capacity/agreement")
    fun getAttendanceAgreement(): Single<AttendanceAgreementEntity>

    /**
     * The Boolean is sent as attendance=true or attendance=false.
     */
    @GET("api/office-capacity/policies")
    fun getPolicies(@Query("attendance") isAttendanceEnabled: Boolean): Single<List<OfficeAgreementPolicyEntity>>

    @GET("api/office-capacity/priorities")
    fun getOfficePriorities(): Single<List<OfficePriority>>

    @GET("api/office-capacity/approval-statuses")
    fun getOfficeApprovalStatuses(): Single<List<OfficeApprovalStatus>>

    @GET("api/office-capacity/requests")
    fun getOfficeRequests(
        @Query("company_uuid") companyUuid: String?,
        @Query("building_uuid") buildingUuid: String?,
        @Query("date") date: String?,
        @Query("user_uuid") userUuid: String?
    ): Single<List<OfficeRequest>>

    /**
     * Takes the same filters as the request list except the user, and a null value drops its
     * parameter in the same way.
     */
    @GET("api/office-capacity/requests/metadata")
    fun getOfficeRequestsMetadata(
        @Query("company_uuid") companyUuid: String?,
        @Query("building_uuid") buildingUuid: String?,
        @Query("date") date: String?
    ): Single<OfficeMetadata>

    @GET("api/office-capacity/companies/{companyUuid}/agreements")
    fun getOfficeAgreements(@Path("companyUuid") companyUuid: String): Single<List<OfficeAgreement>>

    /**
     * The body is serialized by the configured converter, and the Single emits the request as the
     * server returns it.
     */
    @POST("api/office-capacity/requests")
    fun addOfficeRequest(@Body body: AddOfficeRequestBodyEntity): Single<OfficeRequest>
}
