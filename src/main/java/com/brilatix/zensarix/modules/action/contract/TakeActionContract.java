/*
 * Declares the view, presenter and router roles for a screen that offers contacting support by
 * mail and opening emergency options. The view receives localized texts for the keys it lists and
 * is handed a ready mail intent to send to support.
 */
package com.brilatix.zensarix.modules.action.contract;

import android.content.Intent;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.router.BaseRouter;
import com.brilatix.core.modules.view.BaseView;

import org.jetbrains.annotations.NotNull;

public interface TakeActionContract {
    interface View extends BaseView {
        java.util.List<String> getLocalizationKeys();

        void setLocalization(java.util.Map<String, String> texts);

        void sendMailToSupport(@NotNull Intent intent);
    }

    interface Presenter extends BasePresenter {
        void handleContactUsClick();

        void handleEmergencyOptionsClick();
    }

    interface Router extends BaseRouter {
        void navigateToEmergencyOptionsFragment();
    }
}
