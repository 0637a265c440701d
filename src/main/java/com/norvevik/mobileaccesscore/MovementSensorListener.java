package com.norvevik.mobileaccesscore;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Linear-acceleration samples: a sample above 0.5 m/s² is movement (reported once until motion
 * stops, and it pushes the no-motion check back); a quieter one marks the device as still.
 */
public class MovementSensorListener implements SensorEventListener
{
    public static final float MOVEMENT_THRESHOLD = 0.5f;
    public final MovementDetector detector;

    public MovementSensorListener(MovementDetector detector)
    {
        this.detector = detector;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        detector.lastSensorTimeMs = System.currentTimeMillis();
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (magnitude > MOVEMENT_THRESHOLD)
        {
            detector.noMovement = false;
            detector.scheduleNoMotionCheck();
            if (!detector.movementDetected)
            {
                detector.movementDetected = true;
                ((ServiceMovementListener) detector.callBack).onDetectedMovement();
            }
        }
        else
        {
            detector.noMovement = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
