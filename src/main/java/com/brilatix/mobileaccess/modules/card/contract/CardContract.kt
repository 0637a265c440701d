/*
 * The card screen's view takes texts, the card list and per-card state changes. The presenter is
 * driven by the view's lifecycle and taps, including opening a door for a card id and number.
 */
package com.brilatix.mobileaccess.modules.card.contract

import androidx.fragment.app.FragmentActivity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState

interface CardContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(texts: Map<String, String>)
        fun setListAdapter(type: String)
        fun setCardState(state: CardState)
        fun setCardList(cards: List<CardEntity>)
        fun setContactUsButtonVisible(visible: Boolean)
        fun updateLocationBannerVisibility(visible: Boolean)
        fun showDialogEnableLocationMessage(isLocationOff: Boolean)
        fun showDialogErrorEnableBluetoothMessage()
        /**
         * onCardActionDone and showMoveCloseMessage change one card, by id, rather than the whole
         * list.
         */
        fun onCardActionDone(cardId: String)
        fun showMoveCloseMessage(cardId: String, withError: Boolean)
        /**
         * onGranted runs at once when the permission is already held or not needed.
         */
        fun requestWritePermissions(onGranted: () -> Unit)
    }

    interface Presenter : BasePresenter {
        fun checkBluetooth()
        fun handleActiveCredentials()
        fun isLocationEnabled(): Boolean
        fun isOpenpath(): Boolean
        fun onResume()
        fun openDoor(cardId: String, cardNumber: String)
        fun sendMailToSupport(currentActivity: FragmentActivity)
        fun setListAdapter()
        fun shouldStopScanning()
    }
}
