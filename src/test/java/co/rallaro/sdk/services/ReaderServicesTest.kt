/*
 * Tests firmware update, the diagnostic log, health reads, the GATT service layout and unlock
 * sessions against one in-process reader. The tests collect emissions with TestObserver or a
 * locked list. They wait with waitFor, which runs the main looper until the expected emissions
 * arrive. A new instance, and so a new reader, is made for each test. Teardown cancels any update
 * or log subscription that is still running.
 */
package co.rallaro.sdk.services

import android.bluetooth.BluetoothGattCharacteristic
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.api.Credential
import co.rallaro.sdk.api.DeviceType
import co.rallaro.sdk.waitFor
import co.rallaro.stubs.StandInReader
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.UUID
import kotlin.random.Random

/** The SDK's reader services (RX-OTA, RX-DIAG, RX-HEALTH, RX-GATT, RX-SESSION) against the stand-in reader. */
@RunWith(RobolectricTestRunner::class)
class ReaderServicesTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val reader = StandInReader("door-1")

    @After
    fun tearDown() {
        // Both cancels are static calls, so anything a test leaves running is stopped before the
        // next test's reader exists.
        BleOtaUpdater.cancelUpdate()
        DiagnosticClient.cancelSubscription()
    }


    /**
     * Fills a new temporary file with size bytes from a fixed seed, so every run sends the same
     * image.
     */
    private fun image(size: Int): File = folder.newFile().apply { writeBytes(Random(7).nextBytes(size)) }

    /**
     * Runs one update and returns every progress value in order. The test blocks until the last
     * value is COMPLETE or ERROR, and waitFor fails after ten seconds if neither arrives.
     */
    private fun update(file: File, type: DeviceType, version: String): List<BleOtaUpdateProgress> {
        val progress = BleOtaUpdater(reader, "fixture-1", type, version, file).runUpdate().test()
        waitFor("update end") { progress.values().lastOrNull().let { it is BleOtaUpdateProgress.COMPLETE || it is BleOtaUpdateProgress.ERROR } }
        return progress.values()
    }

    @Test
    fun firmwareUpdateSendsTheImageInMtuSizedChunks() {
        val file = image(950)
        // An Edge reader below 1.26.0 keeps a 5-byte margin: 247 - 14 = 233 bytes a chunk, 5 writes.
        val edge = update(file, DeviceType.PROXY_EDGE, "1.20.0")
        assertEquals(BleOtaUpdateProgress.COMPLETE(), edge.last())
        // There is one PROGRESS for each chunk written: 4 × 233 = 932 bytes, and the remaining 18
        // bytes go in the fifth write.
        assertEquals(5, edge.count { it is BleOtaUpdateProgress.PROGRESS })
        assertArrayEquals(file.readBytes(), reader.installedImage)

        // Otherwise 238 bytes a chunk: 4 writes.
        val pro = update(file, DeviceType.PROXY_PRO, "1.20.0")
        // With 238-byte chunks, 3 × 238 = 714 bytes, and the remaining 236 bytes go in the fourth
        // write.
        assertEquals(4, pro.count { it is BleOtaUpdateProgress.PROGRESS })
        assertArrayEquals(file.readBytes(), reader.installedImage)
    }

    @Test
    fun firmwareUpdateResumesFromTheReadersOffset() {
        val file = image(600)
        // Preloads the first 300 bytes, as if an earlier update had stopped halfway. The first
        // progress is then 300/600 = 0.5, because the update resumes at the reader's offset.
        reader.otaImage.write(file.readBytes(), 0, 300)
        val progress = update(file, DeviceType.PROXY_PRO, "2.0.0")
        assertEquals(BleOtaUpdateProgress.PROGRESS(300 / 600.0), progress.first())
        assertEquals(BleOtaUpdateProgress.COMPLETE(), progress.last())
        assertArrayEquals(file.readBytes(), reader.installedImage)
    }

    @Test
    fun firmwareUpdateRetriesAWriteOutOfRange() {
        val file = image(500)
        // The reader rejects one write as out of range. The update must report AUTO_RETRY(1) and
        // still install the whole image.
        reader.outOfRangeWrites = 1
        val progress = update(file, DeviceType.PROXY_PRO, "2.0.0")
        assertTrue(BleOtaUpdateProgress.AUTO_RETRY(1) in progress)
        assertEquals(BleOtaUpdateProgress.COMPLETE(), progress.last())
        assertArrayEquals(file.readBytes(), reader.installedImage)
    }

    @Test
    fun diagnosticClientStreamsTheReadersLog() {
        // From the assertion below, the first number picks the level letter (1 gives I, 3 gives E)
        // and the second number is printed as seconds.
        reader.diagnosticLog += Triple(1, 12, "door opened")
        reader.diagnosticLog += Triple(3, 13, "tamper")
        val logs = DiagnosticClient(reader, "fixture-1").subscribeLogs().test()
        waitFor("log lines") { logs.valueCount() == 2 }
        assertEquals(listOf("[I] 12s door opened", "[E] 13s tamper"), logs.values())
        // Exactly one command reaches the reader; its bytes are compared as lowercase hex.
        assertEquals("7072787901", reader.diagnosticCommands.single().joinToString("") { "%02x".format(it) })
    }

    @Test
    fun healthReaderReadsTheReaderOrFails() {
        // blockingFirst waits for the first connection the reader emits.
        val connection = reader.establishConnection(false).blockingFirst()
        val health = HealthReader(connection).readHealth().test()
        health.awaitCount(1)
        val result = (health.values().single() as HealthReadStatus.Complete).healthResult
        assertEquals(DeviceType.PROXY_PRO, result.deviceType)
        assertEquals("1.30.0", result.fwVersion)

        // Once the health characteristic is silenced, the read gets no answer. The test allows up
        // to 20 seconds for the read to end with a GATT characteristic error.
        reader.silent += AssignedNumbers.Characteristic.HEALTH.uuid
        val failed = HealthReader(connection).readHealth().test()
        assertTrue(failed.awaitTerminalEvent(20, java.util.concurrent.TimeUnit.SECONDS))
        failed.assertError(com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException::class.java)
    }

    @Test
    fun gattServiceOffersRoamingChallengeAndKiosk() {
        val service = GattService(UUID.randomUUID())
        assertEquals(3, service.characteristics.size)
        val challenge = service.getCharacteristic(AssignedNumbers.Characteristic.CHALLENGE.uuid)
        // Challenge must notify, so it must carry the CCCD descriptor. Roaming must have no CCCD.
        assertTrue(challenge.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0)
        assertTrue(challenge.getDescriptor(AssignedNumbers.Descriptor.CCCD_ID.uuid) != null)
        assertNull(service.getCharacteristic(AssignedNumbers.Characteristic.ROAMING.uuid).getDescriptor(AssignedNumbers.Descriptor.CCCD_ID.uuid))
    }

    /**
     * The state list is locked on both sides, because the unlock callback and waitFor may run on
     * different threads. The helper returns once CLOSED is seen.
     */
    private fun unlock(credential: String): List<Session.State> {
        val states = mutableListOf<Session.State>()
        ProxySDK.unlock(reader, Credential("c1", "Main door", null, credential)) { _, state -> synchronized(states) { states += state } }
        waitFor("session end") { synchronized(states) { Session.State.CLOSED in states } }
        return states
    }

    @Test
    fun sessionUnlocksForAKnownCredentialOnly() {
        reader.acceptedCredentials += "card-7"
        assertEquals(
            listOf(Session.State.CONNECTING, Session.State.DISCOVERING, Session.State.READING_INFO, Session.State.READING_NONCE,
                Session.State.WRITING, Session.State.READING_HEALTH, Session.State.UNLOCKED, Session.State.CLOSED),
            unlock("card-7"))
        // After a successful unlock, the reader counts one unlock and is disconnected.
        assertEquals(1, reader.unlocks)
        assertFalse(reader.connected)

        // For an unknown credential, the state just before CLOSED is DENIED, and the unlock count
        // stays at 1.
        assertEquals(Session.State.DENIED, unlock("card-8").dropLast(1).last())
        assertEquals(1, reader.unlocks)
    }
}
