package com.brilatix.modules.signup.policies.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.entities.signup.SignUpEntity;
import com.brilatix.entities.userinfo.UserUpdateEntity;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/** The last sign-up step: the terms and policies are accepted, the profile is finished and push is registered. */
public interface PoliciesContract {
    interface View extends BaseView {
        /** The keys of the texts (some differ for the given workspace) and the building the user signs up to. */
        Pair<List<String>, String> getLocalizationKeys(boolean isLakesideWorkspace);

        void setLocalization(Map<String, String> texts, boolean isIvanhoeBuilding);

        /** Identifies the new user to the analytics hooks, then goes on with the sign-up. */
        void sendBrazeIdentify(SignUpEntity signUpEntity);

        void showError();
    }

    interface Presenter extends BasePresenter {
        void goToNextScreen(String email, boolean useSso, String ssoTransactionUuid, UserUpdateEntity userUpdate);

        void handleNavigationBack();

        void handleNextClick(SignUpEntity signUpEntity);

        void handleUrlClick(String url, String title);

        void loadLocalization(List<String> keys, String buildingUuid);

        @Override
        default void loadLocalization(List<String> localizationKeys) {
            loadLocalization(localizationKeys, null);
        }
    }

    interface Router {
        void goToFinishSignUpScreen();

        /** Back to the first sign-in screen, with the e-mail the user gave there. */
        void goToLogin(String email);

        void openUrl(String url, String title);
    }
}
