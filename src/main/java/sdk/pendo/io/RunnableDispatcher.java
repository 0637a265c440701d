/*
 * Packs several no-argument tasks into one Runnable type. Each shared constant carries an id, and
 * run() switches on it to call a static method in the SDK, the Braze in-app message classes, the
 * Android transport scheduler or the Bluetooth code. Instances hold nothing but the id, so one
 * constant can be posted any number of times.
 */
package sdk.pendo.io;

import android.bluetooth.BluetoothAdapter;

import com.appboy.Appboy;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.norvevik.mobileaccesscore.O;
import com.norvevik.mobileaccesscore.OpenpathLogging;

import sdk.pendo.io.actions.GuideTapOnManager;
import sdk.pendo.io.views.listener.FloatingListenerButton;

public final class RunnableDispatcher implements Runnable {
    public static final RunnableDispatcher ALARM_MANAGER_INIT;
    public static final RunnableDispatcher APPBOY_E;
    public static final RunnableDispatcher APPBOY_L;
    public static final RunnableDispatcher BLUETOOTH_ENABLE;
    public static final RunnableDispatcher BRAZE_HIDE_MESSAGE;
    public static final RunnableDispatcher BRAZE_LIFECYCLE;
    public static final RunnableDispatcher FLOATING_CLEAR_DIALOG;
    public static final RunnableDispatcher GUIDE_TAP_ON;
    public static final RunnableDispatcher INSTANCE;
    /**
     * Chooses the case in run(). Ids 0 to 7 have their own case, and any other value, 8 included,
     * runs the default.
     */
    public final int id;

    public RunnableDispatcher(int i2) {
        this.id = i2;
    }

    static {
        APPBOY_L = new RunnableDispatcher(1);
        APPBOY_E = new RunnableDispatcher(2);
        BRAZE_HIDE_MESSAGE = new RunnableDispatcher(3);
        BRAZE_LIFECYCLE = new RunnableDispatcher(4);
        ALARM_MANAGER_INIT = new RunnableDispatcher(5);
        BLUETOOTH_ENABLE = new RunnableDispatcher(6);
        INSTANCE = new RunnableDispatcher(0);
        GUIDE_TAP_ON = new RunnableDispatcher(7);
        FLOATING_CLEAR_DIALOG = new RunnableDispatcher(8);
    }

    @Override // java.lang.Runnable
    public final void run() {
        BluetoothAdapter defaultAdapter;
        // Each case returns right after its call, so exactly one task runs per invocation.
        switch (this.id) {
            case 0:
                PendoStaticDelegates.$r8$lambda$XElmofSib7qQqc48Q2QBrejV06o();
                return;
            case 1:
                Appboy.l();
                return;
            case 2:
                Appboy.e();
                return;
            case 3:
                String str = DefaultInAppMessageViewWrapper.TAG;
                // Goes through the shared BrazeInAppMessageManager instance, so it acts on
                // whatever message that manager is showing when the task runs.
                BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(true);
                return;
            case 4:
                DefaultInAppMessageViewLifecycleListener.$r8$lambda$_YWV4Ii1C3mxWlLfowg0Gaj6mjo();
                return;
            case 5:
                // Reading the field only forces the class to be initialized
                int i = AlarmManagerSchedulerBroadcastReceiver.$r8$clinit;
                return;
            case 6:
                // Reading this static field makes the JVM run O's static initialization, if it has
                // not run yet, before the adapter is touched.
                int i2 = O.$r8$clinit;
                defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on devices without Bluetooth, and the task then
                // ends without logging or enabling anything.
                if (defaultAdapter == null) {
                    return;
                }
                OpenpathLogging.v("starting bluetooth adapter");
                defaultAdapter.enable();
                return;
            case 7:
                GuideTapOnManager.$r8$lambda$fVdtmcqt2z_DKvHu4BmJGL6eANA();
                return;
            default:
                // Reached by FLOATING_CLEAR_DIALOG (id 8) and by any id above 7.
                FloatingListenerButton.clearDialogFragment();
                return;
        }
    }
}
