/*
 * Narrows the list contract to building modules (TraitEntity). The view can also start dial, SMS
 * and email intents, and the presenter handles item taps and shows or hides the no-connection
 * dialog.
 */
package com.brilatix.modules.viewall.contract

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.entities.trait.TraitEntity

interface ViewAllModulesContract {
    interface View : BaseViewAllContract.View<TraitEntity> {
        fun launchIntentForPhone(phone: String)

        fun launchIntentForSms(sms: String)

        fun launchIntentForEmail(email: String)
    }

    interface Presenter : BasePresenter {
        /**
         * isConnectionRequired defaults to true; the list fragment calls this with an empty
         * sharedElements map and keeps that default.
         */
        fun handleItemClick(item: TraitEntity, sharedElements: Map<android.view.View, String>, isConnectionRequired: Boolean = true)

        fun handleShowNoConnectionDialog(fragmentManager: FragmentManager, listener: DialogInterface.OnDismissListener?, repeatCallback: () -> Unit)

        fun handleHideNoConnectionDialog(fragmentManager: FragmentManager)
    }
}
