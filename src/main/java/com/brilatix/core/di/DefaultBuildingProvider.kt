/*
 * Declares a property that supplies the default building as a one-shot RxJava Single.
 */
package com.brilatix.core.di

import com.brilatix.core.entities.building.BuildingEntity
import io.reactivex.Single

/**
 * The user's default building.
 */
interface DefaultBuildingProvider {
    val getDefaultBuilding: Single<BuildingEntity>
}
