/*
 * Java contract for the office capacity screen. The presenter loads data for a date and pushes it
 * to the View in pieces: texts, whether the capacity and attendance modules are enabled, status
 * labels, space load, the attendance agreement, policies and the day's requests. The View reports
 * create, policy detail and link taps back.
 */
package com.brilatix.modules.officecapacitynative.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.entities.officecapacity.AttendanceAgreementEntity;
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity;
import com.brilatix.entities.officecapacity.OfficeMetadataEntity;
import com.brilatix.entities.officecapacity.SpacesCapacityLoadEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A Java contract: the presenter reads the view's localization keys in property form.
 */
public interface OfficeCapacityContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        void setCapacityModuleEnabled(boolean enabled);

        void setStatusLabels(List<String> labels);

        void setSpacesCapacityLoad(SpacesCapacityLoadEntity load);

        void setAttendanceAgreement(AttendanceAgreementEntity agreement);

        void setAttendanceModuleEnabled(boolean enabled);

        void setPolicies(List<OfficeAgreementPolicyEntity> policies);

        void showCompanyNotAssociatedDialog();

        /** The user's requests of the day, with the day's office use, the request priorities and states, and the policy. */
        void setRequestsData(OfficeMetadataEntity metadata, List<?> requests, List<?> priorities, List<?> approvalStatuses, Date date, OfficeAgreementPolicyEntity policy);
    }

    interface Presenter extends BasePresenter {
        void handleCreateClick(String alias);

        void handlePolicyDetailsClick(OfficeAgreementPolicyEntity policyDetails);

        void handleUrlClick(String url, String title);

        /**
         * The date chooses which day's data is loaded and later passed back to setRequestsData.
         */
        void loadData(Date date);
    }
}
