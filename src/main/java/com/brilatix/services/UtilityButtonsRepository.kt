/*
 * Utility buttons (traits) of a building: a Flow and a suspend call keyed by building uuid, and an
 * RxJava form that takes the building's Resource itself.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.trait.TraitEntity
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

interface UtilityButtonsRepository {
    fun loadUtilityButtons(buildingUuid: String): Flow<Resource<List<TraitEntity>>>

    suspend fun loadCachedUtilityButtons(buildingUuid: String): Resource<List<TraitEntity>>

    fun getUtilityButtons(building: Resource<BuildingEntity>): Observable<Resource<List<TraitEntity>>>
}
