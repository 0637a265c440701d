package com.ixtarex.stidcontroller

import android.content.SharedPreferences

import com.evrivo.developmentkit.ArcBlue
import com.ixtarex.stidcontroller.services.StidRepository

import io.reactivex.Single

import javax.inject.Inject

/**
 * The app's side of the STID virtual-card SDK ([ArcBlue]): asks the STID API for the user's card
 * UUID and server, has the SDK download the card from that server, and keeps it.
 */
class StidController @Inject constructor(
    val stidRepository: StidRepository,
    val sharedPreferences: SharedPreferences,
    val arcBlue: ArcBlue,
) {

    /** The downloaded card: [StidControllerSubscriber] asks for the UUID, has the SDK download the card and waits for it. */
    fun getVcard(hidKey: String, badgeDesfire: String, keyAES: String, master: String): Single<Any?> =
        Single.create(StidControllerSubscriber(this, hidKey, badgeDesfire, keyAES, master))

    /** The card downloaded last, or none. */
    fun getVcards(): List<String> = listOfNotNull(sharedPreferences.getString(VCARD_PREF, null))

    fun isOnboardingCompleted(): Boolean = sharedPreferences.getBoolean("isStidOnboardingCompleted", false)

    companion object {
        const val VCARD_PREF = "stidVcard"
    }
}
