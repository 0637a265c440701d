// Stand-in for the phone's BLE radio as RxAndroidBle's client (RxBleClient) gives it to co.rallaro.sdk: a scan finds
// the stand-in readers in `readersInRange` (each reader advertises the SDK's access service, and is reported once, as
// a first match, when a scan filter asks for that service or none is given). Members the SDK does not call
// throw.
package co.rallaro.stubs

import co.rallaro.sdk.services.AssignedNumbers.Service
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import java.util.UUID

class StandInBleClient(vararg readers: StandInReader) : RxBleClient() {
    val readersInRange = readers.toMutableList()

    override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
        Observable.defer {
            val wanted = scanFilters.isEmpty() || scanFilters.any { it.serviceUuid?.uuid ?: Service.ACCESS.uuid == Service.ACCESS.uuid }
            Observable.fromIterable(if (wanted) readersInRange.toList() else emptyList())
                .map { ScanResult(it, -60, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_FIRST_MATCH, null) }
        }

    override fun getState(): State = unsupported("getState")

    override fun observeStateChanges(): Observable<State> = unsupported("observeStateChanges")

    override fun getBleDevice(macAddress: String): RxBleDevice = unsupported("getBleDevice")

    override fun getBondedDevices(): Set<RxBleDevice> = unsupported("getBondedDevices")

    override fun scanBleDevices(vararg filterServiceUUIDs: UUID): Observable<RxBleScanResult> = unsupported("scanBleDevices(UUID...)")

    override fun getBackgroundScanner(): BackgroundScanner = unsupported("getBackgroundScanner")

    override fun isScanRuntimePermissionGranted(): Boolean = unsupported("isScanRuntimePermissionGranted")

    override fun getRecommendedScanRuntimePermissions(): Array<String> = unsupported("getRecommendedScanRuntimePermissions")

    private fun unsupported(member: String): Nothing =
        throw UnsupportedOperationException("The stand-in radio does not answer $member")
}
