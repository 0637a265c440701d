/*
 * Drives the Dallanex reader screen in order: texts load on view creation,
 * showBluetoothEnableDialog gates on Bluetooth, and checkPermissions either lists what is missing
 * or starts the scan. The SDK then calls onReadersUpdated with each scan. Readers become READY
 * cards gathered in savedCards until clearSavedCards.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.presener

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.entities.mobileaccess.PermissionEntity
import com.brilatix.mobileaccess.modules.dallanex.card.contract.DallanexCardContract
import com.brilatix.mobileaccess.utils.extentions.isBackgroundLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.dallanex.kastlecontroller.DallanexInterface
import com.dallanex.kastlecontroller.DallanexReaderListener
import com.dallanex.kastlecontroller.DallanexReaderModel
import javax.inject.Inject

/**
 * The Dallanex reader screen: once the permissions are in and Bluetooth is on, the SDK reports the readers
 * in range, which are kept as cards (one per reader); a tap opens the nearest reader, and the user's remote
 * readers open through the SDK's cloud.
 */
class DallanexCardPresenter @Inject constructor(
    private val dallanexSdk: DallanexInterface,
    private val context: Context,
    private val localizationProvider: LocalizedStringsProvider
) : DallanexCardContract.Presenter, DallanexReaderListener {

    private var view: DallanexCardContract.View? = null
    /**
     * Empty until the lookup answers, so lookups made before that yield null titles and an empty
     * error text.
     */
    private var localizedStrings: Map<String, String> = emptyMap()

    /** The readers seen since the screen opened, by id, in the order they were first seen. */
    private val savedCards = linkedMapOf<String, CardEntity>()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? DallanexCardContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let { keys ->
            localizationProvider.getValues(keys) {
                localizedStrings = it
                view?.setLocalization(it)
            }
        }
    }

    override fun showBluetoothEnableDialog() {
        // With Bluetooth off this stops at the dialog; permissions are checked only once Bluetooth
        // is on.
        if (isBluetoothEnabled()) checkPermissions() else view?.showBluetoothEnableDialog()
    }

    /** Lists what is missing (location, activity, phone state, Bluetooth); with nothing missing the readers are scanned. */
    override fun checkPermissions() {
        // Each entry survives only when its condition shows it missing, because takeIf yields null
        // otherwise and listOfNotNull drops it. An all-granted device gives an empty list.
        val missing = listOfNotNull(
            permission(Manifest.permission.ACCESS_FINE_LOCATION, "mobile_access_screen_MobileAccessError_enableLocation")
                .takeIf { !context.isFineLocationPermissionGranted() },
            permission(Manifest.permission.ACTIVITY_RECOGNITION, "mobile_access_screen_permissions_featureRequired")
                .takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(Manifest.permission.ACTIVITY_RECOGNITION) },
            permission(Manifest.permission.READ_PHONE_STATE, "mobile_access_screen_permissions_featureRequired")
                .takeIf { !granted(Manifest.permission.READ_PHONE_STATE) },
            permission(BLUETOOTH, "mobile_access_screen_MobileAccessError_enableBluetooth").takeIf { !isBluetoothEnabled() }
        )
        // The banner shows only for foreground location granted without background location, and
        // it is updated whether or not other permissions are missing.
        view?.showLocationBanner(context.isFineLocationPermissionGranted() && !context.isBackgroundLocationPermissionGranted())
        if (missing.isNotEmpty()) {
            view?.showPermissionsView(true, missing)
            // Nothing is registered with the SDK while anything is missing, so a later
            // checkPermissions call has to retry.
            return
        }
        view?.showPermissionsView(false, emptyList())
        view?.showLoading()
        // The remote list comes once, the readers in range with every scan: the list goes first.
        view?.setRemoteCardList(dallanexSdk.remoteReaders().map { it.toCard() })
        dallanexSdk.registerReader(this)
    }

    override fun onReadersUpdated(readers: List<DallanexReaderModel>, isActive: Boolean) {
        // getOrPut keeps the first card per id: reader 7 first seen as "Lobby" and later as "Hall"
        // stays "Lobby" in savedCards.
        readers.forEach { reader -> reader.toCard().let { savedCards.getOrPut(it.id) { it } } }
        // The no-reader view appears only when this scan and every scan since the last
        // clearSavedCards found nothing. Once a reader was seen, an empty scan passes an empty
        // list to setCardInfo.
        if (readers.isEmpty() && savedCards.isEmpty()) {
            view?.showNoReaderView(true)
        } else {
            // Copied because the view takes a java.util.ArrayList of nullable readers.
            view?.setCardInfo(ArrayList(readers), isActive)
        }
    }

    override fun unlockDoor() {
        // A false result from the SDK is shown as the no-reader view.
        if (!dallanexSdk.unlockDoor()) {
            view?.showNoReaderView(true)
        }
    }

    override fun unlockRemoteCard(cardId: String) {
        // Card ids are reader ids as text: "12" unlocks remote 12, while a non-numeric id never
        // reaches the SDK and counts as a failure.
        val opened = cardId.toIntOrNull()?.let { dallanexSdk.unlockRemote(it) } == true
        if (!opened) view?.showToast(localizedStrings["mobile_access_screen_mobile_access_screen_error_occured"].orEmpty())
    }

    /**
     * A snapshot in first-seen order, which later scans do not change.
     */
    override fun setCardList(): List<CardEntity> = savedCards.values.toList()

    override fun unregisterReader() {
        dallanexSdk.unregisterReader()
    }

    override fun clearSavedCards() {
        savedCards.clear()
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun permission(permission: String, titleKey: String) =
        PermissionEntity(permission, localizedStrings[titleKey], false)

    private fun DallanexReaderModel.toCard() =
        CardEntity(readerId.toString(), name ?: readerId.toString(), CardState.READY)

    companion object {
        // Matches the string PermissionsAdapter checks to open the Bluetooth dialog instead of app
        // settings.
        private const val BLUETOOTH = "android.permission.BLUETOOTH"
    }
}
