/*
 * Declares the building data operations as RxJava streams: loading buildings wrapped in Resource,
 * reading cached buildings, getting the primary and default building, and updating or resetting
 * the stored default building uuid, with one synchronous uuid read.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface BuildingsPublicRepository {
    fun loadBuildings(): Observable<Resource<List<BuildingEntity>>>

    fun loadCachedBuildings(): Single<List<BuildingEntity>>

    fun getPrimaryBuilding(): Single<BuildingEntity>

    fun getDefaultBuilding(): Single<BuildingEntity>

    fun updateDefaultBuildingUuid(buildingUuid: String, isFromLaunch: Boolean = false): Completable

    fun getBlockingDefaultBuildingUuid(): String?

    fun resetSelectedBuildingUuid(): Completable
}
