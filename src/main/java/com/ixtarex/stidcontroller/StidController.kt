package com.ixtarex.stidcontroller

import android.content.SharedPreferences

import com.evrivo.developmentkit.ArcBlue
import com.ixtarex.stidcontroller.services.StidRepository

import io.reactivex.Single

import javax.inject.Inject

import timber.log.Timber

/**
 * The app's side of the STID virtual-card SDK ([ArcBlue]): asks the STID API for the user's card
 * UUID and server, has the SDK download the card from that server, and keeps it.
 */
class StidController @Inject constructor(
    val stidRepository: StidRepository,
    val sharedPreferences: SharedPreferences,
    val arcBlue: ArcBlue,
) {

    /**
     * The downloaded card. This is the flow of [StidControllerSubscriber] with the two branches of
     * the merged [StidControllerConsumer] it uses (0: download the card for the answer, 21: hand an
     * error on); both are left out of the build until that merged holder's other callers are in,
     * then this can be `Single.create(StidControllerSubscriber(this, ...))`.
     */
    fun getVcard(hidKey: String, badgeDesfire: String, keyAES: String, master: String): Single<Any?> =
        Single.create { emitter ->
            stidRepository.getUUIDV3(hidKey, badgeDesfire, keyAES, master)
                .subscribe({ entity ->
                    arcBlue.downloadVcard(entity.uuid, entity.serverName, 0)
                }, { throwable ->
                    Timber.e(throwable)
                    emitter.tryOnError(throwable)
                })
            sharedPreferences.edit().putBoolean("isStidOnboardingCompleted", true).apply()
            arcBlue.setOnVcardDownloadedListener(StidControllerVcardListener(this, emitter))
        }

    /** The card downloaded last, or none. */
    fun getVcards(): List<String> = listOfNotNull(sharedPreferences.getString(VCARD_PREF, null))

    fun isOnboardingCompleted(): Boolean = sharedPreferences.getBoolean("isStidOnboardingCompleted", false)

    companion object {
        const val VCARD_PREF = "stidVcard"
    }
}
