/*
 * Packs many small tasks into one Runnable. Each constructor stores an integer id for its task and
 * the one object that task acts on. run switches on that id, casts the stored object back to its
 * type and does the work. Every id from 0 to 29 has exactly one constructor, so each branch's cast
 * matches what was stored for that id. Instances share no state with each other; any locking is
 * done on the target objects. The thread that runs an instance is chosen by whoever posts or
 * submits it.
 */
package bo.app

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.ConditionVariable

import androidx.constraintlayout.helper.widget.Carousel
import androidx.room.InvalidationTracker

import co.rallaro.sdk.component.`SDKComponent$$ExternalSyntheticLambda0`

import com.allegion.accesssdk.actions.AlPlatinumDevice
import com.allegion.core.operations.BlePeripheral
import com.allegion.logging.AlLog
import com.appboy.ui.AppboyFeedFragment
import com.appboy.ui.AppboyXamarinFormsFeedFragment
import com.braze.models.inappmessage.IInAppMessage
import com.braze.push.NotificationTrampolineActivity
import com.braze.support.BrazeLogger
import com.braze.ui.contentcards.ContentCardsFragment
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.utils.BackgroundInAppMessagePreparer
import com.braze.ui.inappmessage.utils.InAppMessageWebViewClient
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.offline.DownloadAction
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.`DownloadManager$$ExternalSyntheticLambda0`
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.spherical.SphericalSurfaceView
import com.google.android.exoplayer2.util.Log
import com.google.firebase.installations.FirebaseInstallations
import com.brilatix.modules.home.view.HomeFragment
import com.launchdarkly.sdk.android.ConnectivityManager
import com.launchdarkly.sdk.android.DiagnosticEventProcessor
import com.launchdarkly.sdk.android.Foreground
import com.launchdarkly.sdk.android.Throttler
import com.norvevik.mobileaccesscore.F
import com.norvevik.mobileaccesscore.OpenpathForegroundService
import com.norvevik.mobileaccesscore.OpenpathLogging
import com.norvevik.mobileaccesscore.OpenpathMobileAccessCore
import com.norvevik.mobileaccesscore.W
import com.norvevik.mobileaccesscore.aa
import com.norvevik.mobileaccesscore.ca
import com.norvevik.mobileaccesscore.da
import com.norvevik.mobileaccesscore.g
import com.norvevik.mobileaccesscore.t
import com.norvevik.mobileaccesscore.wa

import java.lang.reflect.Method
import java.util.Arrays
import java.util.Objects

// Shared runnable whose body is chosen by the id set in each constructor.
class `b2$$ExternalSyntheticLambda0` : Runnable {
    /**
     * Set once by the constructor and never changed; it alone picks the branch in run, so each
     * constructor's id must match the branch that casts to its parameter type.
     */
    @JvmField
    val `$r8$classId`: Int

    /**
     * The single target of the task, held as Any; the branch chosen by the id casts it back, and a
     * mismatched pairing would surface as a ClassCastException only when run executes.
     */
    @JvmField
    val `f$0`: Any

    /**
     * Every branch returns right after its work, so exactly one task runs per call and repeated
     * calls repeat that same task on the same target.
     */
    override fun run() {
        when (`$r8$classId`) {
            0 -> {
                b2.`$r8$lambda$pa_szqiFeGYWdtc_XkGiifDjsxA`(`f$0` as b2)
                return
            }
            1 -> {
                Carousel.`$r8$lambda$NfsCQvYOy_dIR2JH7qqFadhs0gY`(`f$0` as Carousel)
                return
            }
            2 -> {
                val invalidationTracker = `f$0` as InvalidationTracker
                // The tracker's own monitor is taken before the observed-table tracker's, and the
                // two are nested in that order so both updates appear together to code holding the
                // outer lock.
                synchronized(invalidationTracker) {
                    invalidationTracker.mInitialized = false
                    val observedTableTracker = invalidationTracker.mObservedTableTracker
                    synchronized(observedTableTracker) {
                        // Clearing every trigger state and raising mNeedsSync marks the tracker as
                        // needing a fresh sync, together with mInitialized going false.
                        Arrays.fill(observedTableTracker.mTriggerStates, false)
                        observedTableTracker.mNeedsSync = true
                    }
                }
                return
            }
            3 -> {
                k1.`$r8$lambda$g7h2meMXDKknbjhfxgz8f2CVmlc`(`f$0` as k1)
                return
            }
            4 -> {
                m1.a(`f$0` as Context)
                return
            }
            5 -> {
                (`f$0` as AlPlatinumDevice).resetState(true)
                return
            }
            6 -> {
                val blePeripheral = `f$0` as BlePeripheral
                // The delay grows with each attempt: a counter of 2 gives 2 * 6000 = 12000, passed
                // to postDelayed as milliseconds before the cease-and-retry runnable fires.
                val i = blePeripheral.mConnectionAttemptCounter * 6000
                AlLog.d("connecting with time %d", i)
                // The retry timer is posted before connecting, so it fires even if connectGatt
                // never calls back.
                BlePeripheral.sPeripheralHandler.postDelayed(blePeripheral.mCeaseConnectionAttemptAndRetryRunnable, i.toLong())
                blePeripheral.mBleState = BlePeripheral.BleState.WAITING_CONNECT
                blePeripheral.currentAction = null
                // State and currentAction are reset before the new GATT handle replaces mGatt, so
                // callbacks from this connection see the waiting state.
                blePeripheral.mGatt = blePeripheral.device.connectGatt(blePeripheral.mContext, false, blePeripheral.mGattCallback, 2)
                val bluetoothGatt: BluetoothGatt? = blePeripheral.mGatt
                try {
                    // refresh is looked up by reflection on the handle's runtime class; a failed
                    // lookup, a failed invoke or a null handle each end in the catch below, which
                    // logs and returns.
                    val method: Method? = bluetoothGatt!!.javaClass.getMethod("refresh")
                    if (method != null) {
                        method.invoke(blePeripheral.mGatt) as Boolean
                        return
                    }
                    return
                } catch (e: Exception) {
                    AlLog.e(e)
                    return
                }
            }
            7 -> {
                AppboyFeedFragment.`$r8$lambda$Dk5w_2VThc8ESDEswtfOBOjj_j0`(`f$0` as AppboyFeedFragment)
                return
            }
            8 -> {
                AppboyXamarinFormsFeedFragment.`$r8$lambda$6eobUTpciltbXzEYMF7vzZ_Xzq8`(`f$0` as AppboyXamarinFormsFeedFragment)
                return
            }
            9 -> {
                val notificationTrampolineActivity = `f$0` as NotificationTrampolineActivity
                val str = NotificationTrampolineActivity.TAG
                notificationTrampolineActivity.finish()
                return
            }
            10 -> {
                ContentCardsFragment.`$r8$lambda$PDsngBs7L70XkGTKkfHj8grFgs8`(`f$0` as ContentCardsFragment)
                return
            }
            11 -> {
                val iInAppMessage = `f$0` as IInAppMessage
                BrazeLogger.d(BackgroundInAppMessagePreparer.TAG, "Displaying in-app message.")
                BrazeInAppMessageManager.getInstance().displayInAppMessage(iInAppMessage, false)
                return
            }
            12 -> {
                val inAppMessageWebViewClient = `f$0` as InAppMessageWebViewClient
                // compareAndSet lets onPageFinished reach the listener at most once across this
                // delayed run and any other caller of the same flag; with no listener nothing
                // happens and the flag stays unset.
                if (inAppMessageWebViewClient.mWebViewClientStateListener != null && inAppMessageWebViewClient.mHasCalledPageFinishedOnListener.compareAndSet(false, true)) {
                    BrazeLogger.v(InAppMessageWebViewClient.TAG, "Page may not have finished loading, but max wait time has expired. Calling onPageFinished on listener.")
                    inAppMessageWebViewClient.mWebViewClientStateListener.onPageFinished()
                    return
                }
                return
            }
            13 -> {
                val workInitializer = `f$0` as WorkInitializer
                // The work is handed to the guard's runCriticalSection rather than run directly,
                // wrapped in a runnable built from the same initializer.
                workInitializer.guard.runCriticalSection(`SDKComponent$$ExternalSyntheticLambda0`(workInitializer))
                return
            }
            14 -> {
                val downloadManager = `f$0` as DownloadManager
                Objects.requireNonNull(downloadManager)
                // Starts as an empty array so that a failed load still posts a result, just with
                // no actions.
                var downloadActionArr: Array<DownloadAction>? = arrayOf()
                try {
                    // Loading from the action file may throw anything; the Throwable is logged and
                    // the empty array is kept.
                    downloadActionArr = downloadManager.actionFile.load(*downloadManager.deserializers)
                } catch (th: Throwable) {
                    Log.e("DownloadManager", "Action file loading failed.", th)
                }
                // The load result goes back through the manager's handler, so it is processed on
                // that handler's thread rather than here.
                downloadManager.handler.post(`DownloadManager$$ExternalSyntheticLambda0`(downloadManager, downloadActionArr, 1))
                return
            }
            15 -> {
                (`f$0` as ConditionVariable).open()
                return
            }
            16 -> {
                (`f$0` as DownloadManager.Task).changeStateAndNotify(5, 3)
                return
            }
            17 -> {
                (`f$0` as AdsLoader).stop()
                return
            }
            18 -> {
                DefaultTimeBar.`$r8$lambda$0kViDiRVwCDE5XwNTNyFNxX8LLg`(`f$0` as DefaultTimeBar)
                return
            }
            19 -> {
                SphericalSurfaceView.`$r8$lambda$znPSvB2cIAu4SuuGvOnW13N5bkM`(`f$0` as SphericalSurfaceView)
                return
            }
            20 -> {
                val firebaseInstallations = `f$0` as FirebaseInstallations
                val lockGenerateFid = FirebaseInstallations.lockGenerateFid
                firebaseInstallations.doRegistrationOrRefresh(false)
                return
            }
            21 -> {
                // The home's initial scroll: its body is HomeFragment.makeInitialScroll.
                (`f$0` as HomeFragment).makeInitialScroll()
                return
            }
            22 -> {
                val connectivityManager = `f$0` as ConnectivityManager
                synchronized(connectivityManager) {
                    // The target mode is read from the application's foreground state on each run,
                    // and the transition is attempted under the manager's lock.
                    connectivityManager.attemptTransition(if (Foreground.get(connectivityManager.application).foreground) connectivityManager.foregroundMode else connectivityManager.backgroundMode)
                }
                return
            }
            23 -> {
                DiagnosticEventProcessor.`$r8$lambda$BYzm2QFGnBwKajgSqwGgtuibKy0`(`f$0` as DiagnosticEventProcessor)
                return
            }
            24 -> {
                val throttler = `f$0` as Throttler
                synchronized(throttler) {
                    // The throttled task runs while holding the throttler's monitor, so it cannot
                    // overlap other code synchronized on the same throttler.
                    throttler.taskRunnable.run()
                }
                return
            }
            25 -> {
                // The constructor accepts an F, but this branch casts further to g, so an F that
                // is not a g fails here at run time.
                val openpathScanErrorHandler = (`f$0` as F) as g
                Objects.requireNonNull(openpathScanErrorHandler)
                OpenpathLogging.d("handle ble scan error " + openpathScanErrorHandler.a.Ra + " " + (openpathScanErrorHandler.a.v != null))
                val openpathForegroundService = openpathScanErrorHandler.a
                // Ra works as a once-only flag: the error is reported only while it is false, and
                // it is set before the handler is called. With no handler v, Ra stays false so a
                // later run can still report.
                if (!openpathForegroundService.Ra) {
                    val openpathEventHandler: OpenpathMobileAccessCore.OpenpathEventHandler? = openpathForegroundService.v
                    if (openpathEventHandler != null) {
                        // Setting the flag first keeps repeated runs from reporting the same scan
                        // error again.
                        openpathForegroundService.Ra = true
                        val openpathBleErrorCode = W.BLE_SCAN_ERROR
                        // The error code is parsed from its string form, so a code that is not a
                        // decimal integer would throw NumberFormatException before H is reached.
                        openpathEventHandler.onBluetoothError(Integer.parseInt(openpathBleErrorCode.code()), openpathBleErrorCode.message())
                        OpenpathForegroundService.H(openpathScanErrorHandler.a)
                        return
                    }
                }
                return
            }
            26 -> {
                val geofenceTracker = `f$0` as aa
                Objects.requireNonNull(geofenceTracker)
                // Each run builds a new Thread around the runnable m and overwrites h, so running
                // twice starts two threads over the same runnable.
                geofenceTracker.h = Thread(geofenceTracker.m)
                geofenceTracker.h.start()
                return
            }
            27 -> {
                val openpathWorkerHolder = `f$0` as da
                // A new ca built on the holder replaces whatever h held before.
                openpathWorkerHolder.h = ca(openpathWorkerHolder)
                return
            }
            28 -> {
                val logWriterTask = `f$0` as t
                val openpathLogging = logWriterTask.a
                // As with id 26, each run makes and starts a fresh thread over E and keeps only
                // the latest in B.
                openpathLogging.B = Thread(openpathLogging.E)
                logWriterTask.a.B.start()
                return
            }
            else -> {
                (`f$0` as wa).a.j()
                return
            }
        }
    }

    /**
     * Id 4 runs m1.a with the stored context.
     */
    constructor(context: Context) {
        `$r8$classId` = 4
        `f$0` = context
    }

    constructor(variable: ConditionVariable) {
        `$r8$classId` = 15
        `f$0` = variable
    }

    constructor(carousel: Carousel) {
        `$r8$classId` = 1
        `f$0` = carousel
    }

    constructor(tracker: InvalidationTracker) {
        `$r8$classId` = 2
        `f$0` = tracker
    }

    constructor(owner: b2) {
        `$r8$classId` = 0
        `f$0` = owner
    }

    constructor(owner: k1) {
        `$r8$classId` = 3
        `f$0` = owner
    }

    constructor(device: AlPlatinumDevice) {
        `$r8$classId` = 5
        `f$0` = device
    }

    constructor(peripheral: BlePeripheral) {
        `$r8$classId` = 6
        `f$0` = peripheral
    }

    constructor(fragment: AppboyFeedFragment) {
        `$r8$classId` = 7
        `f$0` = fragment
    }

    constructor(fragment: AppboyXamarinFormsFeedFragment) {
        `$r8$classId` = 8
        `f$0` = fragment
    }

    constructor(message: IInAppMessage) {
        `$r8$classId` = 11
        `f$0` = message
    }

    constructor(activity: NotificationTrampolineActivity) {
        `$r8$classId` = 9
        `f$0` = activity
    }

    constructor(fragment: ContentCardsFragment) {
        `$r8$classId` = 10
        `f$0` = fragment
    }

    constructor(client: InAppMessageWebViewClient) {
        `$r8$classId` = 12
        `f$0` = client
    }

    constructor(initializer: WorkInitializer) {
        `$r8$classId` = 13
        `f$0` = initializer
    }

    constructor(task: DownloadManager.Task) {
        `$r8$classId` = 16
        `f$0` = task
    }

    constructor(manager: DownloadManager) {
        `$r8$classId` = 14
        `f$0` = manager
    }

    constructor(loader: AdsLoader) {
        `$r8$classId` = 17
        `f$0` = loader
    }

    constructor(bar: DefaultTimeBar) {
        `$r8$classId` = 18
        `f$0` = bar
    }

    constructor(view: SphericalSurfaceView) {
        `$r8$classId` = 19
        `f$0` = view
    }

    constructor(installations: FirebaseInstallations) {
        `$r8$classId` = 20
        `f$0` = installations
    }

    constructor(fragment: HomeFragment) {
        `$r8$classId` = 21
        `f$0` = fragment
    }

    constructor(manager: ConnectivityManager) {
        `$r8$classId` = 22
        `f$0` = manager
    }

    constructor(processor: DiagnosticEventProcessor) {
        `$r8$classId` = 23
        `f$0` = processor
    }

    constructor(throttler: Throttler) {
        `$r8$classId` = 24
        `f$0` = throttler
    }

    /**
     * Takes an F, while run expects that object to also be a g.
     */
    constructor(scanErrorHandler: F) {
        `$r8$classId` = 25
        `f$0` = scanErrorHandler
    }

    constructor(geofenceTracker: aa) {
        `$r8$classId` = 26
        `f$0` = geofenceTracker
    }

    constructor(openpathWorkerHolder: da) {
        `$r8$classId` = 27
        `f$0` = openpathWorkerHolder
    }

    constructor(logWriterTask: t) {
        `$r8$classId` = 28
        `f$0` = logWriterTask
    }

    /**
     * Id 29 is the one handled by the else branch of run.
     */
    constructor(openpathServiceHolder: wa) {
        `$r8$classId` = 29
        `f$0` = openpathServiceHolder
    }
}
