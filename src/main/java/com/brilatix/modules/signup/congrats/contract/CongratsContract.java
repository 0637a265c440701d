package com.brilatix.modules.signup.congrats.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;

import java.util.List;
import java.util.Map;

/** The end of sign-up ("account created") or of the password reset ("password saved"). */
public interface CongratsContract {
    /** The argument that tells the password reset's end from the sign-up's. */
    String COMING_FROM_FORGOT_PASSWORD = "coming_from_forgot_password";

    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);
    }

    interface Presenter extends BasePresenter {
        void handleLetsGoClicked();

        void handleNavigationBack();
    }

    interface Router {
        /** Signed in: the splash opens the home screen. */
        void openSplash();

        /** Signed out: back to the first sign-in screen. */
        void openSignIn();
    }
}
