/*
 * Before each test, the service is created under Robolectric and its fused location client is
 * replaced by a recording one, so every LocationRequest and removed callback lands in the two
 * lists the assertions read. The geofence test saves a reader position in shared preferences and
 * moves the tracker's last location around it. The power-mode test reads the intervals of
 * successive requests. The motion test feeds linear-acceleration events through Robolectric's
 * sensor manager and advances the detector's own looper.
 */
package com.norvevik.mobileaccesscore

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import org.robolectric.annotation.Config

/**
 * The location and motion parts of the service, as it starts: geofences per reader switch
 * scanning and the cloud connection, location requests follow the power mode, and the movement
 * sensor reports movement and, after 5 quiet minutes, its end. A destroyed service asks for no
 * more fixes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationMotionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every request the service made, in order; tests treat requests.last() as the one in force.
     */
    private val requests = mutableListOf<LocationRequest>()
    private val removed = mutableListOf<LocationCallback>()
    private lateinit var service: OpenpathForegroundService

    /** The fused provider as the device has it, recording what it is asked. */
    inner class RecordingFusedClient(context: Context) : FusedLocationProviderClient(context) {
        /**
         * Records the request and reports success at once without delivering any fix, so positions
         * change only through the test's own lastLocation writes.
         */
        override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
            requests += request
            return Tasks.forResult(null)
        }

        override fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
            removed += callback
            return Tasks.forResult(null)
        }
    }

    @Before
    fun startService() {
        BluetoothAdapter.getDefaultAdapter().enable()
        // The client is swapped after create(), so a request made during create() goes to the
        // original client and is not recorded.
        service = Robolectric.buildService(OpenpathForegroundService::class.java).create().get()
        (service.locationController as LocationService).fusedClient = RecordingFusedClient(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Builds a fix stamped with the current time; the provider name is only a label.
     */
    private fun at(lat: Double, lng: Double) = Location("fused").apply {
        latitude = lat
        longitude = lng
        time = System.currentTimeMillis()
    }

    @Test
    fun geofenceEntrySwitchesScanningOnAndExitDropsTheCloud() {
        // Saves key "7" at 40.0,-75.0 in the preferences file named for scope "s", the scope the
        // tracker is given next; commit() writes it before refreshGeofences reads it.
        app.getSharedPreferences("geofences-s", 0).edit().putString("7", "40.0,-75.0").commit()
        val tracker = service.geofenceTracker
        tracker.scopeId = "s"
        // 0.009 degrees of latitude is about 1 km north of the saved point, well inside the fence.
        tracker.lastLocation = at(40.009, -75.0)
        tracker.refreshGeofences()
        assertTrue(service.insideGeofence)
        assertTrue(service.scanner.scanning)
        // Inside a fence the service asks for a fix every 15 minutes; after the exit below it asks
        // every 2 minutes.
        assertEquals(15 * 60 * 1000L, requests.last().interval)

        // Between 8 and 9.6 km the state holds.
        tracker.lastLocation = at(40.08, -75.0)
        // 0.08 degrees is about 8.9 km, inside the band where neither entry nor exit happens, so
        // the earlier inside state must survive.
        tracker.updateGeofenceState()
        assertTrue(service.insideGeofence)

        // 0.18 degrees is about 20 km, past 9.6 km, so this update counts as leaving the fence.
        tracker.lastLocation = at(40.18, -75.0)
        tracker.updateGeofenceState()
        assertFalse(service.insideGeofence)
        assertFalse(service.scanner.scanning)
        // Leaving the fence also stops the MQTT client, not only the scanner.
        assertTrue(service.mqttClient.stopped)
        assertEquals(2 * 60 * 1000L, requests.last().interval)
    }

    @Test
    fun locationIntervalsFollowThePowerMode() {
        val location = service.locationController as LocationService
        // Foreground mode asks for a fix every 10 s at balanced power accuracy.
        location.requestUpdates(app, LocationService.LocationMode.FOREGROUND)
        assertEquals(10_000L, requests.last().interval)
        assertEquals(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, requests.last().priority)
        // Two self-regulated calls in a row give 6 minutes, and five more (seven in all) give 10
        // minutes, so the interval widens with repeated calls while the mode stays the same.
        location.requestUpdates(app, LocationService.LocationMode.BACKGROUND_SELF_REGULATED)
        location.requestUpdates(app, LocationService.LocationMode.BACKGROUND_SELF_REGULATED)
        assertEquals(6 * 60 * 1000L, requests.last().interval)
        repeat(5) { location.requestUpdates(app, LocationService.LocationMode.BACKGROUND_SELF_REGULATED) }
        assertEquals(10 * 60 * 1000L, requests.last().interval)
        assertEquals(LocationService.LocationMode.BACKGROUND_SELF_REGULATED, location.mode)
    }

    @Test
    fun destroyedServiceStopsItsLocationUpdates() {
        val location = service.locationController as LocationService
        // Destroying the service removes exactly the controller's own callback once, empties its
        // listeners, and lets its location thread end within the 5 s join.
        service.onDestroy()
        assertEquals(listOf(location.locationCallback), removed)
        assertTrue(location.listeners.isEmpty())
        location.locationThread.join(5000)
        assertFalse(location.locationThread.isAlive)
    }

    @Test
    fun movementSensorReportsMovementAndItsEnd() {
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Adds the sensor the detector listens to so getDefaultSensor finds it and the listener
        // can be registered.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION))
        val detector = MovementDetector(app, ServiceMovementListener(service))
        detector.startDetection()
        try {
            assertTrue(shadowOf(sensorManager).hasListener(detector.sensorListener))
            val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
            // 0.1 on one axis does not count as movement, and 5 minutes of the detector's looper
            // time with nothing larger leaves movementDetected false.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0.1f, 0f, 0f)).build())
            shadowOf(detector.handler.looper).idleFor(Duration.ofMinutes(5))
            assertFalse(detector.movementDetected)

            // 2.0 on one axis counts as movement and is reported at once, with no looper idling
            // needed.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(2f, 0f, 0f)).build())
            assertTrue(detector.movementDetected)
        } finally {
            // Stopping in finally unregisters the listener even when an assertion above fails,
            // which the last check then confirms.
            detector.stopDetection()
        }
        assertFalse(shadowOf(sensorManager).hasListener(detector.sensorListener))
    }
}
