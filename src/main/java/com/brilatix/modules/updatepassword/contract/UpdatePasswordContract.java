package com.brilatix.modules.updatepassword.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.entities.shared.StatusResponseEntity;

import java.util.List;
import java.util.Map;

/** The signed-in user changes the password. */
public interface UpdatePasswordContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        void onPasswordUpdateSuccess(StatusResponseEntity response);

        void onPasswordUpdateError();

        /** The new password is one the account used before: the server's message. */
        void showNewPasswordAlreadyUsedError(String message);
    }

    interface Presenter extends BasePresenter {
        void handleUpdatePasswordClick(String password, String newPassword);
    }
}
