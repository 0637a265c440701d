/*
 * Watches the linear-acceleration sensor to decide when the device moves or stops, using a
 * dedicated "movement" handler thread. startDetection registers the sensor listener, starts a
 * failsafe thread and schedules a five-minute no-motion check; stopDetection undoes all three
 * under the same lock. When the check fires with movement seen and the noMovement flag set, the
 * service drops to the BACKGROUND_NO_MOTION location mode. The failsafe reports movement itself
 * when lastSensorTimeMs goes stale.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

public class MovementDetector
{
    public interface MovementListener
    {

    }
    public MovementDetector.MovementListener callBack;
    public final Object lock = new Object();
    public boolean detecting = false;
    public SensorManager sensorManager;
    public Sensor sensor;
    public Handler handler;
    public HandlerThread handlerThread;
    public Thread failsafeThread;
    public Telemetry stats;
    public boolean failsafeRunning = false;
    public boolean noMovement = false;
    public boolean movementDetected = false;
    public long lastSensorTimeMs = 0;

    public MovementDetector(Context context, MovementDetector.MovementListener callback1)
    {
        this.callBack = callback1;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null)
            this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        this.stats = Telemetry.instance;
        this.handlerThread = new HandlerThread("movement");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    public void startDetection()
    {
        // Stopping first makes each start a full restart, so the failsafe thread and no-motion
        // timer are recreated rather than duplicated.
        stopDetection();

        synchronized (this.lock)
        {
            if (!this.detecting)
            {
                OpenpathLogging.d("start detecting movement");

                if (this.sensor != null)
                {
                    Telemetry telemetry = this.stats;
                    telemetry.handler.post(() -> telemetry.trackingStarts++);
                    // The sampling period is given in microseconds, so readings are requested
                    // every 100 ms.
                    this.sensorManager.registerListener(this.sensorListener, this.sensor, 100 * 1000);
                    startFailsafeThread();
                    scheduleNoMotionCheck();
                    this.detecting = true;
                }
                else
                    OpenpathLogging.d("movement detection not supported");

                // Set even without a sensor, while detecting stays false then, so a later
                // stopDetection does nothing.
                this.movementDetected = true;
            }
        }
    }

    public void stopDetection()
    {
        synchronized (this.lock)
        {
            if (this.detecting)
            {
                OpenpathLogging.d("stop detecting movement");

                Telemetry telemetry = this.stats;
                telemetry.handler.post(() -> telemetry.trackingStops++);
                this.sensorManager.unregisterListener(this.sensorListener);

                if (this.failsafeRunning)
                {
                    OpenpathLogging.v("movement failsafe thread stopped");
                    this.failsafeRunning = false;
                    this.failsafeThread.interrupt();
                }

                // Cancelling the pending timeout keeps a stopped detector from switching the
                // location mode five minutes later.
                this.handler.removeCallbacks(this.noMotionTimeout);
                this.movementDetected = false;
                this.detecting = false;
            }
        }
    }

    public Runnable noMotionTimeout = new Runnable()
    {
        @Override
        public void run()
        {
            // Fires only when movement was reported earlier and the noMovement flag is set;
            // clearing movementDetected lets the failsafe report movement again later.
            if (movementDetected && noMovement)
            {
                OpenpathLogging.d("movement stopped");
                movementDetected = false;
                // The callback must be a ServiceMovementListener, and the controller a
                // LocationService, for these casts to succeed.
                OpenpathForegroundService service = ((ServiceMovementListener) callBack).service;
                service.logEvent("movement stopped");
                service.updateServiceState();
                if (!service.inForeground)
                {
                    LocationController controller = service.locationController;
                    if (controller != null)
                    {
                        ((LocationService) controller).requestUpdates(service, LocationService.LocationMode.BACKGROUND_NO_MOTION);
                        service.onLocationModeChanged();
                    }
                }
            }
        }
    };

    public Runnable failsafeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            while (failsafeRunning)
            {
                if (Thread.interrupted())
                    break;

                try
                {
                    Thread.sleep(1000 * 60);
                    stats.failsafeChecks++;

                    // While the sensor stays silent, each one-minute pass pushes the no-motion
                    // check another five minutes out, e.g. silence from 0 s reschedules it to 360
                    // s at the 60 s pass and to 420 s at 120 s.
                    if ((System.currentTimeMillis() - lastSensorTimeMs) > (1000 * 30))
                    {
                        // movement stopped occurs if the movement is detected and there is no sensor data for 5 minutes
                        scheduleNoMotionCheck();

                        // use this boolean to make sure we don't send up a movement detection twice
                        if (!movementDetected)
                        {
                            OpenpathLogging.d("haven't seen any sensor data in a while, forcing detected movement");
                            movementDetected = true;
                            ((ServiceMovementListener) callBack).onDetectedMovement();
                        }
                    }

                }
                catch (InterruptedException e)
                {

                    // An interrupt while still flagged as running replaces this thread via
                    // startFailsafeThread; when stopDetection cleared the flag first, the loop
                    // simply ends.
                    if (failsafeRunning)
                    {
                        startFailsafeThread();
                    }
                }
            }
        }
    };

    public SensorEventListener sensorListener = new MovementSensorListener(this);

    public final void scheduleNoMotionCheck()
    {
        handler.removeCallbacks(noMotionTimeout);
        // Removing before posting keeps at most one pending timeout, measured from the latest
        // call.
        handler.postDelayed(noMotionTimeout, 1000 * 60 * 5);
    }

    public final void startFailsafeThread()
    {
        // Any running failsafe thread is flagged off and interrupted before the replacement
        // starts.
        if (failsafeRunning)
        {
            OpenpathLogging.v("movement failsafe thread stopped");
            failsafeRunning = false;
            failsafeThread.interrupt();
        }

        OpenpathLogging.v("movement failsafe thread started");
        this.failsafeRunning = true;
        this.failsafeThread = new Thread(failsafeRunnable);
        failsafeThread.start();
    }
}
