// Stand-in for a credential-SDK door reader (a BLE device): an RxAndroidBle RxBleDevice whose
// connection answers the GATT reads, writes and notifications that co.rallaro.sdk makes, from
// in-memory state. Access: INFO (reader id), NONCE (fresh random 8 bytes), COMMAND (write nonce +
// credential: 0x00 granted for a known credential and the last nonce, else 0x01; read: the last
// answer). Device info: MODEL, HW/FW/SW versions, HEALTH. Admin: ADMIN_OTA_DATA (read: 0x00 + the
// resume offset, little-endian; write: offset(4) + length(2) + data, answered with the offset, an
// empty chunk installs the image and fails with status 0x9F, a chunk at an unexpected offset
// fails with 0x9E, `outOfRangeWrites` fail with 0xFF) and DIAGNOSTIC (the start command "70727879"+"01" makes the reader notify its
// log, on the main looper as a device would, later). Members the SDK does not call throw.
package co.rallaro.stubs

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper
import co.rallaro.sdk.services.AssignedNumbers.Characteristic
import co.rallaro.sdk.services.AssignedNumbers.Service
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException
import com.polidea.rxandroidble2.exceptions.BleGattOperationType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.util.UUID

class StandInReader(
    private val readerId: String,
    private val macAddress: String = "00:11:22:33:44:55",
    var model: String = "PROXY_PRO",
    var versions: Triple<String, String, String> = Triple("2.0", "1.30.0", "1.30.0"),
    /** Largest ATT MTU the reader takes. */
    private val maxMtu: Int = 247
) : RxBleDevice by unsupported(RxBleDevice::class.java) {

    /** Credentials this reader opens for. */
    val acceptedCredentials = mutableSetOf<String>()
    var unlocks = 0
        private set
    /** Characteristics the reader does not answer (a failing reader). */
    val silent = mutableSetOf<UUID>()
    /** The log the diagnostic command streams: (level, uptime s, message). */
    val diagnosticLog = mutableListOf<Triple<Int, Int, String>>()
    val diagnosticCommands = mutableListOf<ByteArray>()

    /** The firmware image being received and the one installed. */
    val otaImage = ByteArrayOutputStream()
    var installedImage: ByteArray? = null
        private set
    var connected = false
        private set
    /** Firmware writes still to be refused as out of range (status 0xFF), as a reader at the edge of range does. */
    var outOfRangeWrites = 0

    private val random = SecureRandom()
    private var nonce: ByteArray? = null
    private var lastAnswer = ByteArray(0)
    private var negotiatedMtu = 23
    private val main = Handler(Looper.getMainLooper())
    private val diagnostic = PublishSubject.create<ByteArray>()

    override fun getMacAddress() = macAddress

    override fun getName() = readerId

    override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> =
        Observable.create<RxBleConnection> { emitter ->
            connected = true
            emitter.setCancellable { connected = false }
            emitter.onNext(connection)
        }

    private val connection = object : RxBleConnection by unsupported(RxBleConnection::class.java) {
        override fun getMtu(): Int = negotiatedMtu

        override fun requestMtu(size: Int): Single<Int> = Single.fromCallable { minOf(size, maxMtu).also { negotiatedMtu = it } }

        override fun requestConnectionPriority(priority: Int, delay: Long, unit: java.util.concurrent.TimeUnit) = Completable.complete()

        override fun discoverServices(): Single<RxBleDeviceServices> = Single.fromCallable {
            RxBleDeviceServices(listOf(
                service(Service.ACCESS, Characteristic.INFO, Characteristic.NONCE, Characteristic.COMMAND),
                service(Service.DEVICE_INFO, Characteristic.MODEL, Characteristic.HW_VER, Characteristic.FW_VER, Characteristic.SW_VER, Characteristic.HEALTH),
                service(Service.DEVICE_ADMIN, Characteristic.ADMIN_OTA_DATA, Characteristic.DIAGNOSTIC)
            ))
        }

        override fun readCharacteristic(uuid: UUID): Single<ByteArray> = Single.defer {
            if (uuid in silent) return@defer Single.error(gattError(uuid, 0x85, BleGattOperationType.CHARACTERISTIC_READ))
            Single.just(read(uuid))
        }

        override fun writeCharacteristic(uuid: UUID, data: ByteArray): Single<ByteArray> = Single.defer {
            write(uuid, data)
        }

        override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, data: ByteArray): Single<ByteArray> =
            writeCharacteristic(characteristic.uuid, data)

        override fun setupNotification(uuid: UUID): Observable<Observable<ByteArray>> =
            if (uuid == Characteristic.DIAGNOSTIC.uuid) Observable.just<Observable<ByteArray>>(diagnostic)
            else Observable.error(gattError(uuid, 0x06, BleGattOperationType.DESCRIPTOR_WRITE))
    }

    @Synchronized
    private fun read(uuid: UUID): ByteArray = when (uuid) {
        Characteristic.INFO.uuid -> readerId.toByteArray()
        Characteristic.NONCE.uuid -> ByteArray(8).also { random.nextBytes(it); nonce = it }
        Characteristic.COMMAND.uuid -> lastAnswer
        Characteristic.MODEL.uuid -> model.toByteArray()
        Characteristic.HW_VER.uuid -> versions.first.toByteArray()
        Characteristic.FW_VER.uuid -> versions.second.toByteArray()
        Characteristic.SW_VER.uuid -> versions.third.toByteArray()
        Characteristic.HEALTH.uuid -> byteArrayOf(0x00, if (installedImage != null) 0x01 else 0x00)
        Characteristic.ADMIN_OTA_DATA.uuid ->
            ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put(0x00).putInt(otaImage.size()).array()
        else -> throw gattError(uuid, 0x02, BleGattOperationType.CHARACTERISTIC_READ)
    }

    @Synchronized
    private fun write(uuid: UUID, data: ByteArray): Single<ByteArray> = when (uuid) {
        Characteristic.COMMAND.uuid -> {
            val issued = nonce
            nonce = null
            val granted = issued != null && data.size > issued.size &&
                data.copyOfRange(0, issued.size).contentEquals(issued) &&
                String(data, issued.size, data.size - issued.size) in acceptedCredentials
            if (granted) unlocks++
            lastAnswer = byteArrayOf(if (granted) 0x00 else 0x01)
            Single.just(lastAnswer)
        }
        Characteristic.ADMIN_OTA_DATA.uuid -> {
            val header = ByteBuffer.wrap(data, 0, 6).order(ByteOrder.LITTLE_ENDIAN)
            val offset = header.int
            val length = header.short.toInt()
            when {
                outOfRangeWrites > 0 -> {
                    outOfRangeWrites--
                    Single.error(gattError(uuid, 0xFF, BleGattOperationType.CHARACTERISTIC_WRITE))
                }
                offset != otaImage.size() -> Single.error(gattError(uuid, 0x9E, BleGattOperationType.CHARACTERISTIC_WRITE))
                length == 0 -> {
                    installedImage = otaImage.toByteArray()
                    otaImage.reset()
                    Single.error(gattError(uuid, 0x9F, BleGattOperationType.CHARACTERISTIC_WRITE))
                }
                else -> {
                    otaImage.write(data, 6, length)
                    Single.just(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(offset).array())
                }
            }
        }
        Characteristic.DIAGNOSTIC.uuid -> {
            diagnosticCommands.add(data)
            if (data.toHex() == "7072787901") {
                diagnosticLog.toList().forEach { (level, uptime, message) ->
                    val bytes = ByteBuffer.allocate(5 + message.length).order(ByteOrder.LITTLE_ENDIAN)
                        .put(level.toByte()).putInt(uptime).put(message.toByteArray()).array()
                    main.post { diagnostic.onNext(bytes) }
                }
            }
            Single.just(data)
        }
        else -> Single.error(gattError(uuid, 0x03, BleGattOperationType.CHARACTERISTIC_WRITE))
    }

    private fun ByteArray.toHex() = joinToString("") { String.format("%02x", it) }

    private fun service(service: Service, vararg characteristics: Characteristic) =
        BluetoothGattService(service.uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            characteristics.forEach {
                addCharacteristic(BluetoothGattCharacteristic(it.uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE))
            }
        }

    private fun gattError(uuid: UUID, status: Int, type: BleGattOperationType) =
        BleGattCharacteristicException(null, BluetoothGattCharacteristic(uuid, 0, 0), status, type)

    companion object {
        private fun <T> unsupported(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            throw UnsupportedOperationException("The stand-in reader does not answer ${method.name}")
        })
    }
}
