package com.brilatix.modules.password.contract;

import android.graphics.Bitmap;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.entities.homecontent.PreloadedHomeData;

import java.util.List;
import java.util.Map;

/**
 * Sign-in with e-mail and password. Java interfaces, like the base ones, so the presenter may read the view's keys
 * in property form.
 */
public interface PasswordContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        /** The e-mail or password was refused. */
        void showError();

        void showNoInternetDialog();
    }

    interface Presenter extends BasePresenter {
        void handleNextClick(String email, String password);

        void handleForgotPasswordClick(String email);

        void handleCancelClick();

        void openSplash(Bitmap backgroundOne, Bitmap backgroundTwo);
    }

    interface Router {
        /** The user is signed in: the splash loads the home screen with what sign-in already loaded. */
        void openMain(Bitmap backgroundOne, Bitmap backgroundTwo, PreloadedHomeData preloadedHomeData);

        /** The reset code was e-mailed: the user enters it. */
        void openVerifyAccount(String email);

        void navigateBack();
    }
}
