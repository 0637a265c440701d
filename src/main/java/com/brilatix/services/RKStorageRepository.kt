package com.brilatix.services

import com.brilatix.core.data.repository.Resource

/** The previous app version's key-value store ("RKStorage"). */
interface RKStorageRepository {
    fun setCredentials(name: String, password: String)

    fun setBuildingUuid(buildingUuid: String?)

    /** Every value the store holds, by key; null data when it holds none. */
    suspend fun getValues(): Resource<Map<String, String>>
}
