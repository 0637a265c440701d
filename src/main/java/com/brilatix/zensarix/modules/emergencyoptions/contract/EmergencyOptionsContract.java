package com.brilatix.zensarix.modules.emergencyoptions.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.router.BaseRouter;
import com.brilatix.core.modules.view.BaseView;

import java.util.List;
import java.util.Map;

/**
 * The emergency-options screen: the call that reports an emergency, and the location permission it needs.
 */
public interface EmergencyOptionsContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        void requestPermissions();
    }

    interface Presenter extends BasePresenter {
        void handleEmergencyClick();
    }

    interface Router extends BaseRouter {
    }
}
