/*
 * Creates the Single for STID onboarding. On subscription it requests a UUID using the four
 * strings, downloads the vCard on success and fails the emitter on error. It then marks onboarding
 * complete and registers a vCard listener that holds the emitter.
 */
package com.ixtarex.stidcontroller

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class StidControllerSubscriber(
    private val controller: StidController,
    private val value1: String,
    private val value2: String,
    private val value3: String,
    private val value4: String
) : SingleOnSubscribe<Any?> {

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val consumer = StidControllerConsumer(controller)
        val consumer2 = StidControllerConsumer(emitter)
        controller.stidRepository.getUUIDV3(value1, value2, value3, value4)
            .subscribe(consumer, consumer2)
        // The flag is set as soon as the request starts, before any result arrives.
        controller.sharedPreferences.edit().putBoolean("isStidOnboardingCompleted", true).apply()
        controller.arcBlue.setOnVcardDownloadedListener(StidControllerVcardListener(controller, emitter))
    }
}
