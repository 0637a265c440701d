package com.brilatix.modules.forgotpassword.password.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;

import java.util.List;
import java.util.Map;

/** Step 2 of 2 of the password reset: the new password, with the code e-mailed to the account. */
public interface ResetPasswordContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        void showNewPasswordAlreadyUsedError(String message);

        void showNoInternetDialog();
    }

    interface Presenter extends BasePresenter {
        void handleNextClick(String email, int code, String password);

        void handleUrl(String url);
    }

    interface Router {
        /** The password is saved: the end screen leads back to sign-in. */
        void openPasswordSaved();

        void openUrl(String url);
    }
}
