package com.brilatix.services

/** The building's mobile-access integration (which BLE reader SDK it uses). */
interface MACRepository {
    suspend fun loadMACImplementation(buildingUuid: String)
}
