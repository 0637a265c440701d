/*
 * Loads the farms in one suspend call that returns a Resource.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.farm.FarmEntity

interface FarmsRepository {
    suspend fun getFarms(): Resource<List<FarmEntity>>
}
