/*
 * Streams a firmware image file to a device over BLE in chunks and reports progress, retries,
 * completion or failure through a BehaviorSubject returned by runUpdate. runUpdate builds the
 * write loop first and then reads the device's resume offset. Each offset pushed into
 * writeFromOffsetObservable, paired with the current connection, causes one chunk write. The
 * offset in that write's result gives the next offset. Any error ends the loop, and handleError
 * picks from the GATT status whether to report completion, rebuild the loop after a delay, or
 * re-read the device offset first. All subscriptions live in one static CompositeDisposable, so
 * building a new updater cancels any update already running.
 */
package co.rallaro.sdk.services

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2

import co.rallaro.sdk.api.DeviceType

import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException
import com.vdurmont.semver4j.Semver

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.text.DecimalFormat
import java.util.Arrays
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * deviceType and currentSwVersion only choose the per-write margin, and fixtureId is only logged.
 */
internal class BleOtaUpdater(
        device: RxBleDevice,
        private val fixtureId: String,
        private val deviceType: DeviceType,
        private val currentSwVersion: String,
        private val updateImageFile: File
) {

    companion object {
        /**
         * These are GATT status values that handleError compares against
         * BleGattCharacteristicException.status to choose how to react.
         */
        private const val GATT_OUT_OF_RANGE = 0xFF
        private const val OTA_DONE = 0x9F
        private const val OTA_EXPECT = 0x9E
        private const val EDGE_DATA_MARGIN = 5
        private const val HEADER_SIZE = 6
        private const val EDGE_MIN_VERSION = "1.26.0"
        private const val MAX_AUTO_RETRIES = 5

        /**
         * This is shared across every instance, so cancelUpdate stops whichever updater last ran
         * init.
         */
        private var updateDisposable: CompositeDisposable? = null

        @JvmStatic
        fun cancelUpdate() {
            updateDisposable?.apply {
                dispose()
                clear()
                updateDisposable = null
            }
        }

        /**
         * Wraps the chunk and its write result as a single-item Observable, so the downstream
         * subscriber gets both. getNextOffset needs the chunk size and the offset reported in the
         * result.
         */
        @JvmStatic
        fun callback0(
                chunk: BleOtaFileSplitter.FileChunk,
                result: ByteArray
        ): Observable<Pair<BleOtaFileSplitter.FileChunk, ByteArray>> {
            return Observable.just(Pair(chunk, result))
        }
    }

    /**
     * This is set in runUpdate and used only for the elapsed time in the progress log.
     */
    private var updateStartTime = 0L
    private val connectionObservable: BehaviorSubject<RxBleConnection>
    private val updateProgressObservable = BehaviorSubject.create<BleOtaUpdateProgress>()
    /**
     * Each value is the file offset of the next chunk. Being a BehaviorSubject, it replays the
     * last offset to a rebuilt loop, so a retry rewrites the chunk whose write failed.
     */
    private val writeFromOffsetObservable = BehaviorSubject.create<Int>()
    private var configuredDataCharacteristic: BluetoothGattCharacteristic? = null

    private var retryCount = 0
    /**
     * This is set only by the out-of-sync branch, so startFromSpecificOffset knows to rebuild the
     * loop, which the error had already ended.
     */
    private var resyncPending = false

    init {
        cancelUpdate()
        updateDisposable = CompositeDisposable()
        connectionObservable = prepareConnectionObservable(device)
    }

    /**
     * Must run before the first offset is emitted. Rebuilding it after an error works because both
     * subjects replay their latest value. concatMap keeps writes strictly one at a time.
     */
    private fun prepareUpdateLoop() {
        val deviceMargin = calculateDeviceMargin(deviceType, currentSwVersion)
        updateDisposable!!.add(
                Observable
                        .combineLatest(
                                writeFromOffsetObservable,
                                connectionObservable,
                                BiFunction { offset: Int, connection: RxBleConnection -> Pair(offset, connection) }
                        )
                        .concatMap { (offset, connection) ->
                            // the MTU minus the OTA header, the device margin and 3 further reserved bytes
                            val availableSpace = connection.mtu - (HEADER_SIZE + deviceMargin + 3)
                            val chunk = BleOtaFileSplitter.readFileChunk(
                                updateImageFile,
                                0,
                                availableSpace,
                                offset)

                            getDataCharacteristic(connection)
                                    .flatMap { dataCharacteristic ->
                                        connection.writeCharacteristic(
                                                dataCharacteristic,
                                                chunk.buildChunkOtaData(offset)
                                        )
                                    }
                                    .toObservable()
                                    .concatMap { result -> callback0(chunk, result) }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { (chunk, result) ->
                                    notifyProgressAndContinue(Pair(chunk, result), updateStartTime)
                                },
                                ::handleError
                        )
        )
    }

    /**
     * Returns 5 only for PROXY_EDGE devices below 1.26.0, for example 1.25.3. Every other device
     * gets 0.
     */
    private fun calculateDeviceMargin(deviceType: DeviceType, currentSwVersion: String): Int {
        return when {
            isOlderEdgeReader(deviceType, currentSwVersion) -> EDGE_DATA_MARGIN
            else -> 0
        }
    }

    private fun isOlderEdgeReader(type: DeviceType, version: String): Boolean {
        // The version is parsed before the type check, so it is parsed for every device type.
        return Semver(version).isLowerThan(EDGE_MIN_VERSION) && type == DeviceType.PROXY_EDGE
    }

    private fun prepareConnectionObservable(device: RxBleDevice): BehaviorSubject<RxBleConnection> {
        val connectionObservable = BehaviorSubject.create<RxBleConnection>()

        // The connection reaches the subject only after the high-priority request and the 517-byte
        // MTU request both complete. This way the loop never sizes chunks from the default MTU. A
        // connection error is forwarded into the subject, so it reaches the loop's error handler.
        updateDisposable!!.add(
                device
                        .establishConnection(false)
                        .concatMap { connection ->
                            connection
                                    .requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 1L, TimeUnit.SECONDS)
                                    .andThen(connection.requestMtu(517))
                                    .toObservable()
                                    .map { connection }
                        }
                        .subscribe(connectionObservable::onNext, connectionObservable::onError)
        )
        return connectionObservable
    }

    @SuppressLint("CheckResult")
    private fun startFromDeviceOffset() {
        updateDisposable!!.add(connectionObservable
                .concatMap { connection ->
                    connection.readCharacteristic(AssignedNumbers.Characteristic.ADMIN_OTA_DATA.uuid).toObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A first byte of 0x00 means bytes 1 to 4 hold a little-endian resume offset.
                    // Any other first byte, or a failed read, restarts from 0.
                    if (ByteBuffer.wrap(it, 0, 1).get() == 0x00.toByte()) {
                        val specificOffset = ByteBuffer
                                .wrap(it, 1, 4)
                                .order(LITTLE_ENDIAN)
                                .int
                        startFromSpecificOffset(specificOffset)
                    } else {
                        startFromSpecificOffset(0)
                    }

                    Timber.d("BLE OTA Read offset result %s", Arrays.toString(it))
                }, {
                    Timber.e(it, "BLE OTA Read offset error.")
                    startFromSpecificOffset(0)
                }))
    }

    /**
     * On the first run the loop is already subscribed, so the emitted offset triggers a write at
     * once. After a resync the offset is stored first and then replayed to the new loop.
     */
    private fun startFromSpecificOffset(offset: Int) {
        writeFromOffsetObservable.onNext(offset)
        if (resyncPending) {
            resyncPending = false
            prepareUpdateLoop()
        }
    }

    private fun getDataCharacteristic(connection: RxBleConnection): Single<BluetoothGattCharacteristic> {
        // A cached characteristic skips discovery. handleError clears the cache, so the first
        // write after any error discovers services again.
        val cached = configuredDataCharacteristic
        return if (cached != null) {
            Single.just(cached)
        } else {
            connection.discoverServices().flatMap { services ->
                services.getService(AssignedNumbers.Service.DEVICE_ADMIN.uuid)
                        .map { service -> service.getCharacteristic(AssignedNumbers.Characteristic.ADMIN_OTA_DATA.uuid) }
                        .map { characteristic ->
                            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                            characteristic
                        }
            }
        }
    }

    private fun notifyProgressAndContinue(
            pair: Pair<BleOtaFileSplitter.FileChunk, ByteArray>,
            startTime: Long
    ) {
        val (chunk, result) = pair
        Timber.d(
                "BLE OTA write success. Progress %s. Elapsed time: %s. Result: %s",
                formatProgress(calculateProgress(updateImageFile, result)),
                calculateElapsedTime(startTime, System.currentTimeMillis()),
                Arrays.toString(result)
        )

        // Resetting here makes MAX_AUTO_RETRIES count only consecutive failures.
        retryCount = 0
        updateProgressObservable.onNext(BleOtaUpdateProgress.PROGRESS(calculateProgress(updateImageFile, result)))

        val nextOffset = getNextOffset(chunk, result)
        writeFromOffsetObservable.onNext(nextOffset)
    }

    private fun getNextOffset(chunk: BleOtaFileSplitter.FileChunk, result: ByteArray): Int {
        // Example: a result reporting offset 1000 with a 503-byte chunk gives 1503 as the next
        // offset.
        return chunk.thisChunkSize + lastWrittenOffset(result)
    }

    /**
     * Reads the first four bytes of the write result as a little-endian int.
     */
    private fun lastWrittenOffset(result: ByteArray) =
            ByteBuffer.wrap(result, 0, 4).order(LITTLE_ENDIAN).int

    /**
     * Example: offset 1000 in a 4000-byte file gives 0.25.
     */
    private fun calculateProgress(file: File, result: ByteArray) =
            lastWrittenOffset(result) / file.length().toDouble()

    private fun formatProgress(progress: Double): String {
        // The percent suffix makes DecimalFormat multiply by 100, so 0.25 prints as "25 %".
        return DecimalFormat("#.## %").format(progress)
    }

    private fun handleError(e: Throwable) {
        // Cleared before any branch, so every recovery path rediscovers the characteristic.
        configuredDataCharacteristic = null
        when {
            isOtaCompleteResult(e) -> notifyComplete()
            isGattOutOfRangeError(e) -> notifyAndRetryFromLatest(e)
            isOutOfSyncError(e) -> {
                Timber.e(e, "BLE OTA out of sync error we should be able to recover from offset.")
                resyncPending = true
                startFromDeviceOffset()
            }
            else -> notifyError(e)
        }
    }

    private fun isGattOutOfRangeError(e: Throwable) =
            e is BleGattCharacteristicException && e.status == GATT_OUT_OF_RANGE

    private fun isOtaCompleteResult(e: Throwable) =
            e is BleGattCharacteristicException && e.status == OTA_DONE

    private fun isOutOfSyncError(e: Throwable) =
            e is BleGattCharacteristicException && e.status == OTA_EXPECT

    @SuppressLint("CheckResult")
    private fun notifyAndRetryFromLatest(e: Throwable) {
        // The sixth consecutive out-of-range error turns into a reported failure instead of
        // another retry.
        retryCount++
        if (retryCount > MAX_AUTO_RETRIES) {
            notifyError(RuntimeException("BLE OTA error after retrying 5 times.", e))
        } else {
            Timber.e(e, "BLE OTA error retrying from last known offset. Retry count: %s", retryCount)
            updateProgressObservable.onNext(BleOtaUpdateProgress.AUTO_RETRY(retryCount))

            // After 2 seconds the loop is rebuilt. The replayed offset and connection make it
            // resend the last attempted chunk.
            updateDisposable?.add(Single
                    .just(Any()) // workaround to get the delay operator rolling
                    .delay(TimeUnit.SECONDS.toMillis(2), TimeUnit.MILLISECONDS)
                    .subscribe({ _ -> prepareUpdateLoop() }))
        }
    }

    private fun notifyError(e: Throwable) {
        Timber.e(e, "BLE OTA write error.")
        updateProgressObservable.onNext(BleOtaUpdateProgress.ERROR(e.message))
    }

    private fun notifyComplete() {
        updateProgressObservable.onNext(BleOtaUpdateProgress.COMPLETE())
    }

    fun runUpdate(): Observable<BleOtaUpdateProgress> {
        Timber.d("Starting BLE OTA update for fixtureId %s to image %s", fixtureId, updateImageFile.name)

        updateStartTime = System.currentTimeMillis()
        prepareUpdateLoop()
        startFromDeviceOffset()

        return updateProgressObservable
    }

    private fun calculateElapsedTime(startTime: Long, endTime: Long): String {
        // Whole seconds, truncated. Example: 125 s gives "125 sec (~ 2 min)", while exactly 60 s
        // still gives "60 seconds".
        val time = (endTime - startTime) / 1000
        return if (time > 60) {
            "$time sec " + "(~ ${time / 60} min)"
        } else {
            "$time seconds"
        }
    }
}
