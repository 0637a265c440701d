/*
 * Contract for the proxy credential screen. The presenter loads data with the current activity and
 * an optional result launcher, takes activity results and handles contact-us with a subject. The
 * view checks permissions and Bluetooth, shows cards, localized texts, the location banner and a
 * Bluetooth dialog, and can finish.
 */
package com.brilatix.mobileaccess.modules.proxy.contract

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity

interface ProxyMobileAccessContract {
    interface View : BaseView {
        fun checkSelfPermissions()
        fun checkBluetoothEnabled(): Boolean
        fun finish()
        fun setCards(data: List<ProxyCardEntity>?)
        fun setLocalization(texts: Map<String, String>)
        fun getLocalizationKeys(): List<String>
        fun requestWritePermissions(writePermissionCallback: () -> Unit)
        fun showDialogEnableBluetoothMessage()
        fun showLocationBanner(show: Boolean)
    }

    interface Presenter : BasePresenter {
        fun handleActivityResult(result: ActivityResult)
        fun handleContactUsButtonClick(activity: FragmentActivity, subject: String)
        fun loadData(currentActivity: FragmentActivity, launcher: ActivityResultLauncher<Intent>?)
    }

    /** The proxy screen opens no other screen. */
    interface Router
}
