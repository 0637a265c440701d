/*
 * Contract for the mobile-access parent screen. Its view can route to one of several child screens
 * (card info, invitation code, generating card, onboarding, request access, Gesina card), raise
 * dialogs for location, Bluetooth and card status errors, and drive permission checks and the
 * activate and invite-code buttons. Its presenter takes the location permission result and runs
 * device setup.
 */
package com.brilatix.mobileaccess.modules.parent.contract

import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.macmanager.entities.CardEntity

interface MobileAccessParentContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(texts: Map<String, String>)
        fun showDialogErrorEnableLocationMessage()
        fun showDialogErrorEnableBluetoothMessage()
        fun showDialogErrorOnGetCardsStatus(listener: ContactUsFlowListener)
        fun manageInviteCodeButtonVisibility(canShow: Boolean)
        fun showCardInfoScreen(cardsList: List<CardEntity>)
        fun showInvitationCodeScreen()
        fun showGeneratingCardScreen(cardsList: List<CardEntity>)
        fun showOnBoardingScreen()
        fun showRequestAccessScreen()
        fun showGesinaCard(cardsList: List<CardEntity>)
        fun checkSelfPermission()
        fun allowBle()
        fun setActivateCardButtonEnabled(enabled: Boolean)
        fun isActivateButtonNeeded(isNeeded: Boolean)
    }

    interface Presenter : BasePresenter {
        fun locationPermissionAllowed(isLocationAllowed: Boolean)
        fun deviceSetup()
        fun isStid(): Boolean
        fun getAppName(): String
        fun hidManualFlowComplete()
        /**
         * Returns a Boolean, while the view's method of the same name takes one.
         */
        fun manageInviteCodeButtonVisibility(): Boolean
    }
}
