package com.brilatix.modules.signup.entercode.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;

import java.util.List;
import java.util.Map;

/**
 * The four-digit code e-mailed to the account, or a new one when it did not arrive: for a password reset, or to confirm
 * a new account's e-mail.
 */
public interface EnterCodeContract {
    /** The argument with the e-mail whose code is entered. */
    String EMAIL_KEY = "email";

    /** The argument that is true when the code confirms the signed-in user's new account. */
    String CONFIRM_ACCOUNT_KEY = "confirm_account";

    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        void setIncorrectCodeVisible(boolean isVisible);

        void showResendModal(boolean isSuccess);
    }

    interface Presenter extends BasePresenter {
        void handleNextClick(int code);

        void handleDidNotGetCodeClick();

        void handleNavigationBack();
    }

    interface Router {
        /** The code is right: the next step sets the new password. */
        void openResetPassword(String email, int code);

        void openSignIn(String email);

        /** The account is confirmed: the splash opens the home. */
        void openHome();
    }
}
