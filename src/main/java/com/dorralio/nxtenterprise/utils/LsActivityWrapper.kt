/*
 * Relays an activity's lifecycle callbacks to shared app services. The hosting activity forwards
 * start and stop, back presses, new intents, permission results, saved state and low-memory
 * warnings here. This class passes them on to the optional map view, the UI manager, the back
 * stack's foreground screen and the navigation bus. A back press first goes through
 * overrideOnBackPressed and only otherwise becomes a BackPressed event on the bus, which the
 * subscription made in start turns into uiManager.handleOnBackPressed.
 */
package com.dorralio.nxtenterprise.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.dorralio.nxtenterprise.analytics.AnalyticsManager
import com.dorralio.nxtenterprise.customviews.baseui.LsActivity
import com.dorralio.nxtenterprise.di.EnterpriseComponent
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.displayui.UiManager
import com.dorralio.nxtenterprise.eventbus.NavigationEvent
import com.dorralio.nxtenterprise.eventbus.NavigationEventEmitter
import com.dorralio.nxtenterprise.location.LsAbstractMapView
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.permissions.PermissionsCallbackManager
import com.dorralio.nxtenterprise.permissions.PermissionsRequestManager
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.routing.backstack.BackStackOptions

import javax.inject.Inject

import timber.log.Timber

abstract class LsActivityWrapper<ActivityType: FragmentActivity> {
    /**
     * Created with the wrapper, so the injected navigation bus exists before start or navigateBack
     * reads it.
     */
    private val injectionReceiver = InjectionReceiver()

    abstract val activity: ActivityType
    abstract val uiManager: UiManager

    var mapView: LsAbstractMapView<*, *>? = null
    /**
     * Returning true consumes the back press; returning false, or leaving this null, lets the
     * default back navigation run.
     */
    var overrideOnBackPressed: (() -> Boolean)? = null

    companion object {
        const val COMING_FROM_NOTIFICATION_EXTRA = "COMING_FROM_NOTIFICATION_EXTRA"
        const val ANALYTICS_INFO_EXTRA = "ANALYTICS_INFO_EXTRA"
    }

    fun onActivityDestroyed() {
        this.mapView?.onDestroy()
    }

    fun onBackPressed() {
        // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null so
        // it can be invoked.
        val overrideOnBackPressed = this.overrideOnBackPressed

        if (overrideOnBackPressed == null || !overrideOnBackPressed()) this.navigateBack()
    }

    fun onEnterFromNotification(intent: Intent) {
        BackStack.getForegroundScreen()?.onEnterFromNotification(intent)
    }

    fun onLowMemory() {
        this.mapView?.onLowMemory()
    }

    fun onNewIntent(intent: Intent) {
        // Intents without a deep-link extra are ignored.
        val url = intent.getStringExtra(LsActivity.deeplinkRoute) ?: return

        // When the deep link already names the foreground screen, for example both are "a/b", no
        // route is started and only the notification hook runs.
        if (BackStack.getForegroundScreen()?.url != url) {
            // A URL with no matching feature route is dropped silently.
            val route = RouteManager.getFeatureRouteFor(Route(url)) ?: return
            route.start(this, BackStackOptions.None) {
                // The notification check is placed in the block passed to start, so the foreground
                // screen is looked up when that block runs rather than before the route starts.
                if (intent.getBooleanExtra(COMING_FROM_NOTIFICATION_EXTRA, false)) this.onEnterFromNotification(intent)
            }
        }
        else if (intent.getBooleanExtra(COMING_FROM_NOTIFICATION_EXTRA, false)) {
            BackStack.getForegroundScreen()?.onEnterFromNotification(intent)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Pairs results with permissions by index; zip stops at the shorter list.
        grantResults.toList().zip(permissions.toList()).forEach label@ {
            val granted = it.first == PackageManager.PERMISSION_GRANTED

            // A denial with no rationale to show is treated as "never ask again" and recorded.
            if (!granted && !ActivityCompat.shouldShowRequestPermissionRationale(this.activity, it.second)) {
                AnalyticsManager.reportEvent("Permission ${it.second} was denied with never ask again")

                PermissionsRequestManager.recordNeverAskAgain(it.second)
            }

            // With no foreground screen, the report and callback for this permission are skipped,
            // but the never-ask-again record above still happens.
            val topScreen = BackStack.getForegroundScreen() ?: return@label

            AnalyticsManager.reportEvent("Permission ${it.second} was ${if (granted) "granted" else "denied"}")

            @Suppress("UNCHECKED_CAST")
            (PermissionsCallbackManager.permissionsCallbacks[it.second] as ((Any, Boolean, Int) -> Unit)?)?.invoke(topScreen, granted, requestCode)
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        this.mapView?.onSaveInstanceState(outState)
    }

    fun start() {
        Timber.d("Start")

        AppSession.setActiveActivity(this)
        // The started activity is the one that pops its back stack on a Back event.
        this.injectionReceiver.navigationBus.subscribeWith { if (it == NavigationEvent.BackPressed) this.uiManager.handleOnBackPressed() }
        this.mapView?.onActivityStarting()
        this.uiManager.notifyOfForegroundStart()
    }

    fun stop() {
        Timber.d("Stop")

        AppSession.setActiveActivity(null)
        this.uiManager.notifyForegroundOfLeave()
        this.mapView?.onActivityStopping()
    }

    // PUBLIC METHODS

    fun addScreen(screen: Screen<*, *>) {
        this.uiManager.addScreen(screen)
    }

    // PRIVATE METHODS

    private fun navigateBack() {
        // The log text ends in "from screen <url>", or ", no screens in backstack" when the back
        // stack has no foreground screen.
        this.injectionReceiver.navigationBus.pushFromSource(NavigationEvent.BackPressed, "Navigate back ${BackStack.getForegroundScreen()?.lsUrl.let { if (it == null) ", no screens in backstack" else "from screen $it" }}")
    }

    // CLASSES

    class InjectionReceiver {
        @Inject
        lateinit var navigationBus: NavigationEventEmitter

        init {
            // Injecting in init means navigationBus is set once construction returns; reading a
            // lateinit property before that would throw.
            EnterpriseComponent.instance.inject(this)
        }
    }

}
