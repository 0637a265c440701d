/*
 * Builds the UI from two frames that subclasses supply, and hands lifecycle, back, permission,
 * save-state and intent events to an LsActivityWrapper. onCreate inflates the layout and builds
 * the wrapper with a UiManager over the content and back-stack frames. It then replays the launch
 * intent through onNewIntent, so the wrapper must exist before any other callback uses it.
 * Activity results and key presses go instead to the foreground screen of BackStack. The type
 * parameter is the concrete subclass itself, which lets the wrapper expose the activity with its
 * real type.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.zensarix.androidannotations.OpenForTesting
import com.dorralio.nxtenterprise.analytics.AnalyticsManager
import com.dorralio.nxtenterprise.displayui.UiManager
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import timber.log.Timber

@OpenForTesting
abstract class LsActivity<ActivityType : LsActivity<ActivityType>> : FragmentActivity() {

    /**
     * Override this to return your project's layout resource.
     */
    abstract fun getLayout(): Int

    /**
     * Override this to return the application resource id you want to use for the content view of this activity.
     */
    abstract fun getContentId(): Int

    /**
     * Id of the FrameLayout that UiManager receives as its back-stack frame, beside the content
     * frame.
     */
    abstract fun getBackstackContentId(): Int

    /**
     * Assigned in onCreate; any callback that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wrapper: LsActivityWrapper<ActivityType>

    /**
     * Holds the deeplinkRoute extra of the latest intent, or an empty string when the intent or
     * the extra is missing.
     */
    var deeplink: String? = null

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super; nothing happens when BackStack has no foreground screen.
        BackStack.getForegroundScreen()?.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onBackPressed() {
        AnalyticsManager.reportEvent("Navigating back")
        // Super is not called, so the back action is left entirely to the wrapper.
        wrapper.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(getLayout())
        val currentFrame: FrameLayout = findViewById(getContentId())
        val backStackFrame: FrameLayout = findViewById(getBackstackContentId())
        wrapper = object : LsActivityWrapper<ActivityType>() {
            // This unchecked cast holds only while each subclass passes itself as ActivityType.
            override val activity: ActivityType = this@LsActivity as ActivityType
            override val uiManager: UiManager = UiManager(currentFrame, backStackFrame, this)
        }
        // Treats the launching intent like a later one, so both pass through the same deeplink and
        // wrapper handling.
        onNewIntent(intent)
    }

    public override fun onDestroy() {
        // The wrapper is notified before super tears the activity down.
        wrapper.onActivityDestroyed()

        super.onDestroy()
    }

    /**
     * Gives the foreground screen of the [BackStack] the first chance to handle this key event.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val screen = BackStack.getForegroundScreen()

        // Only an explicit true from the screen consumes the key; false, or no foreground screen,
        // falls back to the default handling.
        return if (screen?.onKeyDown(keyCode, event) == true) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    public override fun onLowMemory() {
        super.onLowMemory()

        wrapper.onLowMemory()
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.deeplink = intent?.getStringExtra(deeplinkRoute) ?: ""

        // The wrapper starts the route (an unknown route changes nothing) and hands a
        // notification entry on to the screen.
        intent?.let { wrapper.onNewIntent(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        wrapper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        wrapper.onSaveInstanceState(outState)
    }

    public override fun onStart() {
        Timber.d("onStart")
        // The wrapper starts before super.onStart and, in onStop, stops before super.onStop.
        wrapper.start()
        super.onStart()
    }

    public override fun onStop() {
        wrapper.stop()

        super.onStop()
    }

    companion object {
        /**
         * Intent extra key that onNewIntent reads to fill deeplink.
         */
        val deeplinkRoute = "deepLinkRouteKey"
    }
}
