// Stand-in for the Dallanex reader SDK's controller (com.dallanex.kastlecontroller, a device SDK that no
// registry serves): the readers the phone hears over BLE, the ones the user may open remotely through the
// vendor's cloud, and unlocking either. DallanexController keeps them in memory; tests and the start put
// readers in range (readersInRange) or in the cloud (remoteReaders).
package com.dallanex.kastlecontroller

/** A door reader; isDoorOpened is true right after it opened. */
data class DallanexReaderModel(val readerId: Int?, val name: String?, val isDoorOpened: Boolean? = false)

interface DallanexReaderListener {
    /** The readers in range now (empty when none), and whether this follows an unlock. */
    fun onReadersUpdated(readers: List<DallanexReaderModel>, isActive: Boolean)
}

interface DallanexInterface {
    fun registerReader(listener: DallanexReaderListener)

    fun unregisterReader()

    /** Opens the nearest reader in range; false when none is in range. */
    fun unlockDoor(): Boolean

    /** Opens a reader of the user's remote list; false for a reader that is not in it. */
    fun unlockRemote(readerId: Int): Boolean

    fun remoteReaders(): List<DallanexReaderModel>

    fun logout()
}
