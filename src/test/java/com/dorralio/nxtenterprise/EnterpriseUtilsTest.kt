/*
 * Robolectric tests of library utilities: analytics sent to subscribed wrappers, polling timed on
 * the main looper, the MvRx view model base, and CoreResponse and string helpers. AnalyticsManager
 * keeps its subscribers in global state, so they are cleared after every test. The polling test
 * moves the paused main looper's clock forward by hand instead of waiting in real time.
 */
package com.dorralio.nxtenterprise

import android.os.Looper
import com.airbnb.mvrx.MvRxState
import com.dorralio.nxtenterprise.analytics.AnalyticsManager
import com.dorralio.nxtenterprise.analytics.AnalyticsWrapper
import com.dorralio.nxtenterprise.mvrx.MvRxViewModel
import com.dorralio.nxtenterprise.utils.PollingService
import com.dorralio.nxtenterprise.utils.invokeCatching
import com.dorralio.nxtenterprise.utils.orFromResource
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EnterpriseUtilsTest {
    /**
     * Subscribers are global, so without this a wrapper from one test would still receive events
     * in the next.
     */
    @After
    fun clearAnalytics() = AnalyticsManager.clear()

    // Events reach every subscribed back-end with placeholders; empty screens are dropped.
    @Test
    fun analyticsReachesSubscribedWrappers() {
        val events = mutableListOf<List<Any?>>()
        AnalyticsManager.subscribe(object : AnalyticsWrapper {
            override fun reportEvent(action: String, label: String, category: String, extras: Map<String, Any?>) {
                events.add(listOf(action, label, category, extras))
            }
            override fun identify(userId: String) {}
            override fun reportScreen(screenName: String?, extras: Map<String, Any?>) {
                events.add(listOf(screenName))
            }
        })
        // Only the action is given, so label and category come back as NO_LABEL and NO_CATEGORY
        // and extras as an empty map.
        AnalyticsManager.reportEvent("x")
        // This call adds nothing to events, which is why the expected list has just one screen
        // entry, "home".
        AnalyticsManager.reportScreen("")
        AnalyticsManager.reportScreen("home")
        assertEquals(listOf(listOf("x", "NO_LABEL", "NO_CATEGORY", emptyMap<String, Any>()), listOf("home")), events)
    }

    // One poll at once, then one per interval until stopped.
    @Test
    fun pollingRunsOnIntervalUntilStopped() {
        var polls = 0
        val looper = shadowOf(Looper.getMainLooper())
        // The interval is in milliseconds, and each poll just increments the counter.
        val service = PollingService(1000, { polls++ })
        service.start(pollNow = true)
        // idle() runs the immediate poll without moving the clock forward.
        looper.idle()
        assertEquals(1, polls)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(2, polls)
        service.stop()
        // Three more intervals pass after stop with no further poll, so the count stays at 2.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(2, polls)
    }

    data class CountState(val count: Int = 0, val loaded: String? = null) : MvRxState

    class CountVM : MvRxViewModel<CountState>(CountState()) {
        fun add() = setState { copy(count = count + 1) }
        /**
         * execute collects the flow, and it() reads the value out of the Async result passed to
         * the reducer.
         */
        suspend fun load() = flowOf("a").execute { copy(loaded = it()) }
    }

    // The MvRx view model base reduces state and collects flows into it.
    @Test
    fun mvrxViewModelReducesState() = runBlocking {
        val vm = CountVM()
        vm.add()
        vm.load()
        // Reducers are queued; advanceState applies them so that state reflects both add() and
        // load().
        vm.advanceState()
        assertEquals(CountState(1, "a"), vm.state)
    }

    // Exceptions become errors; string fallbacks come from the app's resources.
    @Test
    fun coreUtils() = runBlocking {
        val failed = invokeCatching<String> { throw IllegalStateException("boom") }
        assertTrue((failed as CoreResponse.Error).throwable is IllegalStateException)
        assertEquals(4, (CoreResponse.Success("four").map { it.length } as CoreResponse.Success).data)
        assertEquals("OK", null.orFromResource(R.string.ok))
        // Only null falls back to the resource; an empty string is kept as it is.
        assertEquals("", "".orFromResource(R.string.ok))
    }
}
