/*
 * Declares view, presenter and router roles for a parent screen that initializes an SDK and routes
 * to user registration or incident reporting. An ActivityResultLauncher passes from the
 * presenter's initSdk to the router's navigateToRegisterUserActivity, the view also receives one
 * through onOrganizationSet, and results come back through handleZensarixActivityResult. Reporting
 * needs a resolved Organization, and the view can show a dialog when none is found.
 */
package com.brilatix.zensarix.modules.parent.contract;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.router.BaseRouter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.zensarix.data.organizations.entities.Organization;

import org.jetbrains.annotations.NotNull;

public interface ZensarixParentContract {
    interface View extends BaseView {
        java.util.List<String> getLocalizationKeys();

        void setLocalization(java.util.Map<String, String> texts);

        void onViewReadyToInitSdk();

        void showNotFoundOrganizationDialog();

        void onOrganizationSet(@NotNull ActivityResultLauncher<Intent> activityResultLauncher);
    }

    interface Presenter extends BasePresenter {
        void initSdk(@NotNull ActivityResultLauncher<Intent> activityResultLauncher);

        void handleReportIncidentClick();

        void handleZensarixActivityResult(@NotNull ActivityResult result);
    }

    interface Router extends BaseRouter {
        void navigateToRegisterUserActivity(@NotNull ActivityResultLauncher<Intent> activityResultLauncher);

        void navigateToReportIncidentClick(@NotNull Organization organization);
    }
}
