// Stand-in for the Dallanex reader SDK's controller (com.dallanex.kastlecontroller): see DallanexInterface.kt.
package com.dallanex.kastlecontroller

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel
import com.dallanex.kastlesdk.storage.database.KSAppDatabase
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import java.util.concurrent.CopyOnWriteArrayList

class DallanexController private constructor() : DallanexInterface {

    private var listener: DallanexReaderListener? = null
    private val handler = Handler(Looper.getMainLooper())

    /** While a listener is registered, the scan reports the readers in range every second. */
    private val scan = object : Runnable {
        override fun run() {
            listener?.onReadersUpdated(readersInRange.toList(), false) ?: return
            handler.postDelayed(this, SCAN_INTERVAL)
        }
    }

    /** How often each reader was opened, by id. */
    val openings = mutableMapOf<Int, Int>()

    override fun registerReader(listener: DallanexReaderListener) {
        this.listener = listener
        KSBLEServiceDataModel.getInstance().setAppScreenOn(true)
        handler.removeCallbacks(scan)
        scan.run()
    }

    override fun unregisterReader() {
        listener = null
        KSBLEServiceDataModel.getInstance().setAppScreenOn(false)
        handler.removeCallbacks(scan)
    }

    override fun unlockDoor(): Boolean {
        val nearest = readersInRange.firstOrNull() ?: return false
        open(nearest.readerId ?: return false)
        listener?.onReadersUpdated(readersInRange.map { it.copy(isDoorOpened = it.readerId == nearest.readerId) }, true)
        return true
    }

    override fun unlockRemote(readerId: Int): Boolean {
        if (remoteReaders.none { it.readerId == readerId }) return false
        open(readerId)
        return true
    }

    override fun remoteReaders(): List<DallanexReaderModel> = remoteReaders.toList()

    override fun logout() {
        unregisterReader()
        KSBLEServiceDataModel.getInstance().reset()
        openings.clear()
    }

    private fun open(readerId: Int) {
        openings[readerId] = (openings[readerId] ?: 0) + 1
    }

    companion object {
        private const val SCAN_INTERVAL = 1000L

        /** The readers the phone hears, nearest first. */
        val readersInRange = CopyOnWriteArrayList<DallanexReaderModel>()

        /** The readers the user may open through the cloud. */
        val remoteReaders = CopyOnWriteArrayList<DallanexReaderModel>()

        private var instance: DallanexController? = null

        @Synchronized
        fun getInstance(context: Context): DallanexController {
            KSAppPreference.init(context)
            return instance ?: DallanexController().also { instance = it }
        }

        /** Forgets the controller (a new process). */
        @Synchronized
        fun reset() {
            instance = null
            KSBLEServiceDataModel.getInstance().reset()
            KSAppDatabase.readerInstSubscriptions.clear()
            KSAppDatabase.elevatorBuildings.clear()
            KSAppDatabase.elevatorFloors.clear()
            readersInRange.clear()
            remoteReaders.clear()
        }
    }
}
