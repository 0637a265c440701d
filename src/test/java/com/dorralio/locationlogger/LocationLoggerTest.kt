/*
 * Checks that a location fix passed to the tracker's receiver is kept by LocationLogger and listed
 * as text by LocationLoggerAdapter.
 */
package com.dorralio.locationlogger

import android.content.Intent
import android.location.Location
import android.widget.FrameLayout
import android.widget.TextView
import com.dorralio.livesafesdk.SafetyTestBase
import com.dorralio.locationlogger.data.LocationLogger
import com.dorralio.locationlogger.ui.LocationLoggerAdapter
import com.dorralio.locationtracker.LocationUpdatesBroadcastReceiver
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationLoggerTest : SafetyTestBase() {

    // A fix the tracker sent is logged, and the adapter lists it as text.
    @Test
    fun sentFixIsListed() {
        // Clears the logger's singleton first, so fixes logged by earlier tests in the same
        // process cannot change the count of one.
        LocationLogger::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        startSession()
        val fix = Location("fused").apply { latitude = 1.5; longitude = 2.0; accuracy = 10f; time = 1000 }
        LocationUpdatesBroadcastReceiver().onReceive(app, Intent(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES)
            .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix))))
        // Logging follows the tracker's asynchronous handling, so the test waits until the log is
        // filled.
        await { LocationLogger.getInstance(app).logs.isNotEmpty() }

        val adapter = LocationLoggerAdapter(app)
        assertEquals(1, adapter.itemCount)
        // A plain FrameLayout is enough as the parent for creating the row view.
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        val text = (holder.itemView as TextView).text.toString()
        // The row text starts with the provider, holds latitude and longitude on separate lines,
        // and ends with the accuracy.
        assertTrue(text, text.startsWith("Provider=") && "Latitude=1.5\nLongitude=2.0\n" in text && text.endsWith("Accuracy=10.0\n"))
    }
}
