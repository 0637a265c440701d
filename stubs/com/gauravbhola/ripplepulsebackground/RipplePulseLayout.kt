// Stand-in for RipplePulseBackground (com.gauravbhola.ripplepulsebackground, not served): a frame
// that only tracks whether its ripple animation runs.
package com.gauravbhola.ripplepulsebackground

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RipplePulseLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var isRippleAnimationRunning = false
        private set

    fun startRippleAnimation() {
        isRippleAnimationRunning = true
    }

    fun stopRippleAnimation() {
        isRippleAnimationRunning = false
    }
}
