/*
 * Shows how long ago a timestamp was, redrawing once a minute on the main thread and calling
 * onTimeUpdated after each redraw. Each new timestamp emission cancels the running loop and starts
 * a new one. Detaching cancels the loop, and attaching restarts it only if a timestamp exists and
 * no loop is active.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zensarix.reactive.Subject
import com.dorralio.nxtenterprise.utils.toTimeSinceSentString
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LsTimeSinceTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr),
    CoroutineScope {
    val timestamp = Subject<Date>()
    /**
     * Reads useAgoWhenAbbreviated on each call, so changing that flag shows at the next redraw.
     */
    var processDateToString: Date.() -> String = {
        toTimeSinceSentString(context, useAgoWhenAbbreviated = useAgoWhenAbbreviated)
    }
    var onTimeUpdated: (context: Context) -> Unit = {}
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    var useAgoWhenAbbreviated = false

    private var job: Job? = null

    init {
        // restart the refresh loop whenever a new timestamp arrives
        timestamp.subscribeWith {
            job?.cancel()
            job = startJob()
        }
    }

    private fun displayText() {
        // With no timestamp yet, the text is set to empty.
        text = timestamp.data?.let(processDateToString) ?: ""
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The != true check treats a null job like a finished or cancelled one.
        if (job?.isActive != true && timestamp.data != null) {
            job = startJob()
        }
    }

    override fun onDetachedFromWindow() {
        job?.cancel()
        job = null
        super.onDetachedFromWindow()
    }

    private fun startJob(): Job = launch {
        while (true) {
            displayText()
            // execute passed in callback
            onTimeUpdated(context)
            // The loop has no exit of its own and ends only when its job is cancelled.
            delay(DateUtils.MINUTE_IN_MILLIS)
        }
    }
}
