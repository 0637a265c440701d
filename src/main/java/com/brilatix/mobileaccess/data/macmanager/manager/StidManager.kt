/*
 * Drives the StidController virtual card for the access screen and for MACManager. sdkFlow
 * downloads the card using the four STID_* key preferences, and then getActiveCredentials reads
 * the cards and shows them through showGesinaCard or the card screen depending on the GECINA_APP
 * flag, or shows onboarding when there are none. getCardStatus and submitInvitationCode only
 * delegate, so no setup check is made and no invitation code is used. Each outcome is written to
 * the local logger.
 */
package com.brilatix.mobileaccess.data.macmanager.manager

import android.content.SharedPreferences
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.ixtarex.stidcontroller.StidController
import timber.log.Timber
import javax.inject.Inject

/**
 * The access screen over the STID virtual card ([StidController]): setting the phone up downloads
 * the user's card with the building's STID keys (the `STID_*` preferences of its integration), and
 * the card is what the screen shows (a Gecina-app card when `GECINA_APP` is set).
 */
class StidManager @Inject constructor(
    val stidController: StidController,
    val sharedPreferences: SharedPreferences,
    val localLoggerListener: LocalLoggerListener,
) : SdkManagerInterface {

    /**
     * Nothing is started here; only the onboarding state is logged.
     */
    override fun startUpSdk(action: Unit) {
        Timber.i("STID SDK ready, onboarding completed: %s", stidController.isOnboardingCompleted())
    }

    override fun getCardStatus(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) =
        getActiveCredentials(view, generatingCard)

    /**
     * The downloaded card as the card screen (or the Gecina card); without one, onboarding.
     */
    override fun getActiveCredentials(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        // Whatever the SDK returns is only turned into text, in getStidCards.
        val responseResults: List<Any?> = stidController.getVcards()
        if (responseResults.isNotEmpty()) {
            if (sharedPreferences.getBoolean("GECINA_APP", false)) {
                view?.showGesinaCard(getStidCards(responseResults, true))
                sendEvent("PARTNER_APP")
            } else {
                view?.showCardInfoScreen(getStidCards(responseResults, false))
                sendEvent(CardState.ACTIVE.toString())
            }
        } else {
            view?.showOnBoardingScreen()
            // An empty list is logged with this text, not with a throwable.
            sendEvent("There was an error getting your mobile keys.")
        }
    }

    fun isSetup(): Boolean = stidController.isOnboardingCompleted()

    /**
     * Uses the same mapping and GECINA_APP flag as the screen; MACManager turns these cards into
     * its cardObject responses.
     */
    fun cards(): List<CardEntity> = getStidCards(stidController.getVcards(), sharedPreferences.getBoolean("GECINA_APP", false))

    /** The SDK presents the card [cardNumber] to the nearest reader; true when a door opened. */
    fun openDoor(cardNumber: String): Boolean = stidController.arcBlue.openNearestReader(cardNumber)

    /**
     * Id and name are both the item's toString: an item "A1" gives ("A1","A1",READY), or GECINA
     * state when isGecina is set, and a null item gives "null".
     */
    fun getStidCards(responseResults: List<Any?>, isGecina: Boolean): List<CardEntity> =
        responseResults.map { CardEntity(it.toString(), it.toString(), if (isGecina) CardState.GECINA else CardState.READY) }

    override fun sdkFlow(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        view?.showGeneratingCardScreen(generatingCard)
        // Key preferences that are not set are passed as empty strings.
        stidController.getVcard(
            sharedPreferences.getString("STID_HID_KEY", "").orEmpty(),
            sharedPreferences.getString("STID_BADGE_DESFIRE", "").orEmpty(),
            sharedPreferences.getString("STID_KEY_AES", "").orEmpty(),
            sharedPreferences.getString("STID_MASTER", "").orEmpty()
        ).subscribe({
            // On success, the cards are re-read through getActiveCredentials.
            getActiveCredentials(view, generatingCard)
        }, { throwable ->
            Timber.e(throwable, "Unable to get active credentials")
            // On failure the generating card stays and the activate button is enabled again for
            // another attempt; the GENERATING state is logged.
            view?.showGeneratingCardScreen(generatingCard)
            view?.setActivateCardButtonEnabled(true)
            sendEvent(CardState.GENERATING.toString())
        })
    }

    /**
     * The code is ignored; this re-runs the whole download.
     */
    override fun submitInvitationCode(
        invitationCode: String?,
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) = sdkFlow(view, generatingCard)

    /**
     * Unlike OpenpathManager.sendEvent, this passes no throwable or success flag.
     */
    private fun sendEvent(eventName: String) {
        val buildingId = sharedPreferences.getString("Building", "").orEmpty()
        localLoggerListener.log(
            LocalLoggerDataEntity(
                tag = MacImplementation.STID.implementation,
                message = eventName,
                buildingId = buildingId,
                trackData = mapOf("macImplementation" to MacImplementation.STID.implementation, "Building" to buildingId)
            ), false
        )
    }
}
