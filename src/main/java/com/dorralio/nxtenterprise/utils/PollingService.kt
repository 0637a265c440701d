/*
 * Repeatedly runs a suspend callback with a fixed pause between runs, in a coroutine that start()
 * launches and stop() cancels; a second start() cancels the earlier loop first, since both share
 * the job field.
 */
package com.dorralio.nxtenterprise.utils

import com.zensarix.reactive.launchCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.CoroutineContext

class PollingService(
    private val intervalMs: Long,
    private val onPoll: suspend () -> Unit,
    private val parentContext: CoroutineContext? = null
) {

    private var job: Job? = null

    constructor(
        intervalMs: Long,
        onPoll: Runnable,
        parentContext: CoroutineContext? = null
    ) : this(intervalMs, { onPoll.run() }, parentContext)

    fun start(pollNow: Boolean = false) {
        job?.cancel()
        job = parentContext?.let { context -> launchCoroutine<Unit>(context) {
            if (pollNow) {
                onPoll()
            }
            // The pause follows each run, so runs sit intervalMs plus onPoll's own duration apart;
            // with pollNow false, the first run waits one full interval.
            delay(intervalMs)
            while (true) {
                onPoll()
                delay(intervalMs)
            }
        } } ?: launchCoroutineOnMain {
            if (pollNow) {
                onPoll()
            }
            delay(intervalMs)
            while (true) {
                onPoll()
                delay(intervalMs)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
