/*
 * Splits the profile screen into three roles. The view shows the user, company, default card and
 * building, theme and avatar; the presenter takes clicks, resume and an uploaded picture; the
 * router, implemented by ProfileRouter, opens the screens those clicks lead to.
 */
package com.brilatix.modules.profile.contract

import android.net.Uri
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface ProfileContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        /**
         * The company may be null, and the view must still show the user.
         */
        fun setUserInfo(info: UserInfoEntity, entity: CompanyEntity?)

        fun setDefaultPaymentMethod(entity: PaymentCardEntity?)

        fun setDefaultBuilding(defaultBuilding: BuildingEntity)

        fun setMeInfo(entity: ThemeEntity)

        /**
         * avatarUrl may be null, and the view must handle that case.
         */
        fun setProfileImage(avatarUrl: String?)
    }

    interface Presenter : BasePresenter {
        fun handleCommunityForumClick()

        fun handleLogoutClick()

        fun handleMyBuildingsClick()

        fun handlePaymentsClick()

        fun handlePhoneClick()

        fun handleUpdatePasswordClick()

        fun onResume()

        fun uploadProfilePicture(uri: Uri)
    }

    interface Router {
        fun openCommunityForum()

        fun openMyBuildings()

        fun openPayments()

        fun openPhone()

        fun openUpdatePassword()

        fun openAuthorization()
    }
}
