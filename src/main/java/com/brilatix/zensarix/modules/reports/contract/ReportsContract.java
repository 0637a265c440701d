/*
 * Declares the roles of the reports screen. The View lists the localization keys it needs, accepts
 * a String-to-String map of texts, and shows either a list of Tip objects or an empty state. The
 * Presenter receives a tapped Tip, and the Router opens that Tip's details.
 */
package com.brilatix.zensarix.modules.reports.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.router.BaseRouter;
import com.brilatix.core.modules.view.BaseView;
import com.dorralio.livesafesdk.tip.Tip;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReportsContract {
    interface Router extends BaseRouter {
        void navigateToTipDetails(@NotNull Tip tipModel);
    }

    interface Presenter extends BasePresenter {
        void handleTipClick(@NotNull Tip model);
    }

    interface View extends BaseView {
        java.util.List<String> getLocalizationKeys();

        void setLocalization(java.util.Map<String, String> texts);

        void setTipsList(@NotNull List<Tip> tips);

        void handleEmptyTips();
    }
}
