package com.brilatix.services

/** The previous app version's key-value store ("RKStorage"). */
interface RKStorageRepository {
    fun setCredentials(name: String, password: String)

    fun setBuildingUuid(buildingUuid: String?)
}
