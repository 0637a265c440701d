/*
 * Opens a Bluetooth LE connection to a reader, asks it to start diagnostics and turns each
 * diagnostic notification into a log line. The constructor connects at once and keeps the tuned
 * connection in a BehaviorSubject. subscribeLogs then enables notifications, writes the start
 * command and feeds parsed notifications and error messages into the string subject it returns.
 * One companion CompositeDisposable is shared by all instances, so a new client or
 * cancelSubscription disposes the connection subscriptions held so far.
 */
package co.rallaro.sdk.services

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import co.rallaro.sdk.api.diagnostic.DiagnosticClientCommand
import co.rallaro.sdk.api.diagnostic.ReaderDiagnosticLogImpl
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import timber.log.Timber

open class DiagnosticClient(device: RxBleDevice, private val fixtureId: String) {

    /**
     * Replays the latest line to each new subscriber; failures arrive here as message strings
     * through onNext, so this code never ends the stream with an error.
     */
    private val logObsservable = BehaviorSubject.create<String>()

    /**
     * Parses DIAG_MAGIC followed by the command's value as one hex number and returns its
     * big-endian two's-complement bytes, so leading zero bytes are dropped and a zero byte is
     * prepended when the top bit is set; a non-hex value throws NumberFormatException.
     */
    private fun getDiagCommand(command: DiagnosticClientCommand): ByteArray {
        return BigInteger("$DIAG_MAGIC${command.value}", 16).toByteArray()
    }

    private fun ignoreBytes(bs: ByteArray?) {

    }

    private fun connectionOf(connection: RxBleConnection, integer: Int?) = connection

    /**
     * The MTU request starts only after the high-priority request completes; the result is the
     * same connection, with the negotiated MTU discarded.
     */
    private fun requestConnectionSettings(connection: RxBleConnection): Observable<RxBleConnection> {
        return connection.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 1, TimeUnit.SECONDS).andThen(
                connection.requestMtu(517)).toObservable().map { it -> connectionOf(connection,it) }
    }

    internal fun writeDiagCommand(connection: RxBleConnection, bs: ByteArray) {
        connection.writeCharacteristic(AssignedNumbers.Characteristic.DIAGNOSTIC.uuid,
                bs).retry(5)
                .subscribe(::ignoreBytes) {  logObsservable.onNext(it.message ?: it.toString())}
    }

    /**
     * Writing from doOnNext sends the command only once notifications are enabled, so the first
     * reply cannot be missed; flatMap then yields each notification's bytes.
     */
    private fun subscribeNotifications(bs: ByteArray,it: RxBleConnection) {
        it.setupNotification(AssignedNumbers.Characteristic.DIAGNOSTIC.uuid)
                .doOnNext { _ ->
                    writeDiagCommand(it, bs)
                }.flatMap { it }
                .subscribe({
                    var log = ReaderDiagnosticLogImpl(it as ByteArray)
                    logObsservable.onNext(log.toString())
                    handleData(it)
                },
                        { logObsservable.onNext(it.message ?: it.toString()) })
    }

    private val connectionObservable: BehaviorSubject<RxBleConnection>

    /**
     * Needs clientDisposable set beforehand or the !! throws; retry(5) resubscribes the whole
     * chain, reconnecting up to five more times before the error reaches the subject.
     */
    private fun prepareConnectionObservable(device: RxBleDevice): BehaviorSubject<RxBleConnection> {
        val obs = BehaviorSubject.create<RxBleConnection>()
        DiagnosticClient.clientDisposable!!.add(
                device.establishConnection(false)
                        .concatMap { requestConnectionSettings(it) }
                        .retry(5)
                        .subscribe(obs::onNext, obs::onError)
        )
        return obs
    }

    @SuppressLint("CheckResult")
    open fun subscribeLogs(): Observable<String> {
        // Each call adds another subscription, so two calls set up notifications and write the
        // start command twice; the disposable is recreated here after cancelSubscription.
        val bs = getDiagCommand(DiagnosticClientCommand.START)

        (DiagnosticClient.clientDisposable
                ?: CompositeDisposable().also { DiagnosticClient.clientDisposable = it }).add(
                connectionObservable.subscribe({
                    subscribeNotifications(bs, it)
                }, {     logObsservable.onNext(it.message ?: it.toString())  })
        )
        return logObsservable
    }

    companion object {
        private const val DIAG_MAGIC: String = "70727879"
        private var clientDisposable : CompositeDisposable? = null

        /** Logs one diagnostic notification of a reader. */
        @JvmStatic
        fun handleData(bs: ByteArray) {
            Timber.d("DiagnosticClient " + ReaderDiagnosticLogImpl(bs).toString())
        }

        fun cancelSubscription() {
            if (clientDisposable != null) {
                clientDisposable!!.dispose()
                clientDisposable!!.clear()
                clientDisposable = null
            }
        }
    }

    init {
        // Only one diagnostic client keeps its subscriptions alive at a time
        DiagnosticClient.cancelSubscription()
        // Must come before the next line, because prepareConnectionObservable dereferences this
        // field.
        DiagnosticClient.clientDisposable = CompositeDisposable()
        connectionObservable = prepareConnectionObservable(device)
    }
}
