/*
 * Animates a map pin's vertical translation between rest (0) and a raised offset scaled by screen
 * density, with each move lasting 100 ms.
 */
package com.dorralio.nxtenterprise.location

import android.view.View
import com.zensarix.reactive.LsProperty
import com.dorralio.nxtenterprise.customviews.LsViewUtils

object MapPinManager {
    private const val PIN_ANIMATION_DURATION = 100L
    /**
     * The value is negative because a negative translationY moves a view up; for example, at
     * density 2.0 the pin rises 14 px.
     */
    private val PIN_HEIGHT = LsViewUtils.density * -7.0f

    fun animatePinDown(pin: View) {
        LsViewUtils.layoutParamTransitionAnimation(LsProperty.from(View.TRANSLATION_Y), 0.0f, pin).setDuration(PIN_ANIMATION_DURATION).start()
    }

    fun animatePinUp(pin: View) {
        LsViewUtils.layoutParamTransitionAnimation(LsProperty.from(View.TRANSLATION_Y), PIN_HEIGHT, pin).setDuration(PIN_ANIMATION_DURATION).start()
    }
}
