package com.ixtarex.stidcontroller

import com.evrivo.developmentkit.ArcBlue

import io.reactivex.SingleEmitter

/**
 * Ends the virtual-card request: the card the STID SDK downloaded goes to the waiting Single; a
 * download that failed (no card) ends it with an error.
 */
class StidControllerVcardListener(
    private val controller: StidController,
    private val emitter: SingleEmitter<Any?>,
) : ArcBlue.OnVcardDownloadedListener {

    override fun onVcardDownloaded(vcard: String?) {
        if (vcard != null) {
            controller.sharedPreferences.edit().putString(StidController.VCARD_PREF, vcard).apply()
            emitter.onSuccess(vcard)
        } else {
            emitter.tryOnError(IllegalStateException("Unable to download the virtual card"))
        }
    }
}
