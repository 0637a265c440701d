/*
 * Before each test, a service is created and reader 7 is mapped to its MAC. A ReaderConnection for
 * that reader is built from the service's handler, security provider and callbacks and stored in
 * the scanner's connections, then its services are reported as discovered. Tests push raw
 * notification bytes through a ReaderDataCallback on the connection's GATT callback, and then idle
 * the service handler's looper so posted work runs.
 */
package com.norvevik.mobileaccesscore

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import com.norvevik.mobileaccesscore.ReaderBleManager.ReaderGattCallback
import no.nordicsemi.android.ble.data.Data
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
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The reader protocol as a connected reader's notifications drive
 * it (touch, port reply, disconnect request, repeated GATT errors), and the Bluetooth adapter's
 * states as the service's controller follows them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderBleTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    private val device = adapter.getRemoteDevice("00:11:22:33:44:55")
    private lateinit var service: OpenpathForegroundService
    private lateinit var reader: ReaderConnection
    private lateinit var protocol: ReaderDataCallback

    @Before
    fun connectReader() {
        adapter.enable()
        service = Robolectric.buildService(OpenpathForegroundService::class.java).create().get()
        // The service looks readers up by MAC, so this mapping ties the device to id 7.
        service.readerIdsByMac["00:11:22:33:44:55"] = 7
        reader = ReaderConnection(app, service.handler, 7, device, service.securityProvider, service.readerCallback,
            service.scanner.callbacks)
        service.scanner.connections[7] = reader
        protocol = ReaderDataCallback(reader.bleManager.gattCallback as ReaderGattCallback)
        reader.bleListener.onServicesDiscovered(device, false)
    }

    /**
     * Runs only what is already due on the service's looper, without moving its clock.
     */
    private fun idle() = shadowOf(service.handler.looper).idle()

    @Test
    fun touchAsksForAnUnlockOncePerTouchId() {
        // Sending the same touch bytes twice must give one pending request, keyed 1.
        protocol.onDataReceived(device, Data(byteArrayOf(10, 1, 0, 0, 0)))
        idle()
        protocol.onDataReceived(device, Data(byteArrayOf(10, 1, 0, 0, 0)))
        idle()
        assertEquals(setOf(1), service.pendingRequests.keys)
        val request = service.pendingRequests.getValue(1)
        assertEquals(7, request.readerId)
        // Without a TLS session and without the cloud, it waits to be sent when MQTT connects.
        assertTrue(request.resendOnConnect)

        // Another touch adds a second request. Its asserted key 258 is 2 + 1 * 256, the second and
        // third bytes read low byte first.
        protocol.onDataReceived(device, Data(byteArrayOf(10, 2, 1, 0, 0)))
        idle()
        assertEquals(setOf(1, 258), service.pendingRequests.keys)
    }

    @Test
    fun portReplyWithoutReaderCaDropsTheConnectionAndDisconnectRequestIsKept() {
        // The asserted port 0x1234 comes from bytes 0x34 and 0x12, low byte first. With no reader
        // CA the connection is dropped and TLS is never set up.
        protocol.onDataReceived(device, Data(byteArrayOf(4, 0x34, 0x12, 1)))
        assertEquals(0x1234, reader.sourcePort)
        assertFalse(reader.isConnected())
        assertFalse(reader.tlsEstablished)

        // Services are reported again to reconnect, then a single-byte message must set
        // disconnectRequested and leave the reader disconnected.
        reader.bleListener.onServicesDiscovered(device, false)
        protocol.onDataReceived(device, Data(byteArrayOf(5)))
        assertTrue(reader.disconnectRequested)
        assertFalse(reader.isConnected())
    }

    @Test
    fun repeatedGattErrorsResetTheAdapterWhichComesBackAndScans() {
        // Registering the controller lets it receive the adapter-state broadcasts sent below.
        service.bluetoothController.register(service)
        // Two GATT errors with status 257 leave the adapter on; the third turns it off and drops
        // the reader.
        repeat(2) { reader.bleListener.onError(device, "gatt error", 257) }
        idle()
        assertTrue(adapter.isEnabled)
        reader.bleListener.onError(device, "gatt error", 257)
        idle()
        assertFalse(adapter.isEnabled)
        assertFalse(reader.isConnected())

        // After STATE_OFF the controller re-enables the adapter once 10 s have passed, not yet at
        // 9 s.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        shadowOf(service.handler.looper).idleFor(Duration.ofSeconds(9))
        assertFalse(adapter.isEnabled)
        shadowOf(service.handler.looper).idleFor(Duration.ofSeconds(1))
        assertTrue(adapter.isEnabled)

        // Once the adapter reports STATE_ON, scanning must resume within a second.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        shadowOf(service.handler.looper).idleFor(Duration.ofSeconds(1))
        assertTrue(service.scanner.scanning)
    }
}
