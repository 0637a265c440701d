package com.brilatix.modules.email.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.modules.email.presenter.GuestBuildingsProceedAction;

import java.util.List;
import java.util.Map;

/** The first sign-in screen: the user's e-mail, whose domain decides how the user signs in. */
public interface EmailContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        void showInvalidEmail();

        /** No building of the e-mail's domain and none open to guests: the user is told whom to ask. */
        void showEmptyBuildingGuestDialog(String domain, String supportEmail);

        /** No building of the e-mail's domain: the user may go on as a guest. */
        void showProceedDialog(GuestBuildingsProceedAction proceedAction);

        void showError();
    }

    interface Presenter extends BasePresenter {
        void handleNextClick(String email);

        @Override
        default void onViewDestroyed() {
        }
    }

    interface Router {
        /** The domain's sign-in methods for [email]; a guest creates an account in [guestBuildings]. */
        void openSignIn(String email, boolean needCreateAccount, List<String> guestBuildings);
    }
}
