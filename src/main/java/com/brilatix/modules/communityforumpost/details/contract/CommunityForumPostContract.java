package com.brilatix.modules.communityforumpost.details.contract;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.entities.communityforum.CommunityForumPostEntity;
import com.brilatix.entities.userinfo.UserInfoEntity;

import java.util.List;
import java.util.Map;

/**
 * A Java contract: the presenter reads the view's localization keys in property form.
 */
public interface CommunityForumPostContract {
    interface View extends BaseView {
        List<String> getLocalizationKeys();

        void setLocalization(Map<String, String> texts);

        /** Shows the post for the signed-in user (null when unknown). */
        void setPost(UserInfoEntity user);

        void showSuccessfulDeleteDialog();
    }

    interface Presenter extends BasePresenter {
        void loadData(String postUuid);

        void deletePost(String postUuid);

        void handleCommentsClick(CommunityForumPostEntity entity);

        void handleEmailClick(CommunityForumPostEntity entity);
    }

    interface Router {
        void navigateBack();

        void openForumPostComments(CommunityForumPostEntity entity, String userUuid);

        void openEmail(CommunityForumPostEntity entity);
    }
}
