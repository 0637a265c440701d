package com.dorralio.nxtenterprise

import android.content.Context
import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.deeplinks.DeeplinkHandler
import com.dorralio.nxtenterprise.notifications.LsPush
import com.dorralio.nxtenterprise.notifications.PushHandler
import com.dorralio.nxtenterprise.notifications.PushManager
import com.dorralio.nxtenterprise.notifications.PushPriority
import com.dorralio.nxtenterprise.notifications.PushType
import com.dorralio.nxtenterprise.routing.InheritedTestRoute
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.routing.parse.BadUrlException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Routes as AppSession.init registers them, and push dispatch. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseRouteAndPushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private class RecordingHandler(private val priority: PushPriority, private val handles: Boolean, private val again: Boolean = false) : PushHandler {
        val pushes = mutableListOf<LsPush>()
        override fun handlePush(push: LsPush, context: Context) = pushes.add(push).let { handles }
        override fun shouldHandlePreviouslyHandledPush() = again
        override fun getPriority() = priority
    }

    @After
    fun clearHandlers() = PushManager.handlers.clear()

    // Path and query values reach the route; the inherited route wins the shared pattern.
    @Test
    fun urlResolvesToTypedRoute() {
        val route = RouteManager.getFeatureRouteFor(Route("foo/ab/baz/5?which=x&what=3"), NoArgs) as InheritedTestRoute
        assertEquals(5, route.quux)
        assertEquals("ab", route.bar)
        assertEquals("x", route.which)
        assertEquals(3, route.what)
        // Args of the wrong type give no route; a malformed url throws.
        assertNull(RouteManager.getFeatureRouteFor(Route("foo/ab/baz/5"), "not NoArgs"))
        assertTrue(runCatching { RouteManager.getFeatureRouteFor(Route("a?b?c")) }.exceptionOrNull() is BadUrlException)
    }

    // A push goes to the handlers of its type, base before fallback; a handled
    // push skips a fallback that declines handled pushes; an unknown type is not handled.
    @Test
    fun pushDispatchesByTypeAndPriority() {
        val fallback = RecordingHandler(PushPriority.LS7_SDK_FALLBACK, handles = true)
        val base = RecordingHandler(PushPriority.BASE, handles = true)
        PushManager.registerHandler(PushType.TIP_CHAT, fallback)
        PushManager.registerHandler(PushType.TIP_CHAT, base)

        assertTrue(PushManager.handlePush(LsPush.from(mapOf("type" to "dashboard_tip_message_sent", "value" to "{}")), app))
        assertEquals(1, base.pushes.size)
        assertEquals(0, fallback.pushes.size)
        assertFalse(PushManager.handlePush(LsPush.from(mapOf("type" to "something_else")), app))
        assertFalse(PushManager.handlePush(LsPush.from(mapOf("type" to "dashboard_tip_message_sent", "value" to "not json")), app))
    }

    // Each push= parameter becomes one tip-chat push.
    @Test
    fun deeplinkPushParameterDispatchesTipChat() {
        val handler = RecordingHandler(PushPriority.BASE, handles = true)
        PushManager.registerHandler(PushType.TIP_CHAT, handler)
        DeeplinkHandler(app).handleDeeplink("push=1&x=2")
        assertEquals(1, handler.pushes.size)
    }
}
