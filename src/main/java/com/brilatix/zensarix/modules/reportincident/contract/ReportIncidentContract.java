/*
 * Declares view, presenter and router roles for choosing a tip type to report. The presenter loads
 * tip types, the view shows them through setTipTypes, and a chosen type is passed to the router's
 * navigateToSubmitTip.
 */
package com.brilatix.zensarix.modules.reportincident.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.router.BaseRouter;
import com.brilatix.core.modules.view.BaseView;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Contract for listing tip types from the ZensaRix SDK, picking one to submit, and calling
 * security directly.
 */
public interface ReportIncidentContract {
    interface View extends BaseView {
        java.util.List<String> getLocalizationKeys();

        void setLocalization(java.util.Map<String, String> texts);

        void setTipTypes(@NotNull List<TipType> tipTypes);

        /**
         * Lets the presenter ask the view to obtain location permissions, which keeps permission
         * prompts in the view layer.
         */
        void requestLocationPermissions();
    }

    interface Presenter extends BasePresenter {
        void loadTipTypes();

        void handleTipTypeClick(@NotNull TipType tipType);

        void handleCallSecurityClick(@NotNull String phoneNumber);
    }

    interface Router extends BaseRouter {
        void navigateToSubmitTip(@NotNull TipType tipType);
    }
}
