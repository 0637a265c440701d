/*
 * The Dallanex screen's view shows permissions, banners, readers in range and remote readers. The
 * presenter checks permissions, scans, unlocks the nearest or a remote reader, and keeps the
 * readers seen as cards.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.mobileaccess.entities.mobileaccess.PermissionEntity
import com.dallanex.kastlecontroller.DallanexReaderModel
import java.util.ArrayList

interface DallanexCardContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(localize: Map<String, String>)
        fun checkLocationPermission()
        fun checkSelfPermission()
        /**
         * isActive comes from the SDK's reader update along with the readers.
         */
        fun setCardInfo(dallanexReaderModel: ArrayList<DallanexReaderModel?>?, isActive: Boolean)
        fun setRemoteCardList(remoteList: List<CardEntity?>?)
        fun showToast(message: String)
        fun showBluetoothEnableDialog()
        fun showLocationBanner(visible: Boolean)
        fun showPermissionsView(visible: Boolean, listPermission: List<PermissionEntity?>?)
        fun showNoReaderView(visible: Boolean)
    }

    interface Presenter : BasePresenter {
        fun showBluetoothEnableDialog()
        fun checkPermissions()
        fun unlockDoor()
        fun unlockRemoteCard(cardId: String)
        /**
         * Returns the readers seen so far as cards; the implementation keeps them in first-seen
         * order.
         */
        fun setCardList(): List<CardEntity>
        fun unregisterReader()
        fun clearSavedCards()
    }
}
