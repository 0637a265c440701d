package com.brilatix.mobileaccess.utils

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.modules.home.contract.HomeScreenContentData
import com.brilatix.modules.splash.presenter.SplashPresenter
import io.reactivex.functions.Function

/**
 * Puts the loaded default building into the data it was made with: the home's content data (the
 * building as a Resource) or the splash's segment data (the building itself).
 */
class UtilMethodsKtExternalSyntheticLambda0(private val data: Any?) : Function<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(building: Any): Any = when (data) {
        is HomeScreenContentData -> data.copy(defaultBuilding = building as Resource<BuildingEntity>)
        else -> (data as SplashPresenter.SegmentData?)?.copy(defaultBuildingEntity = building as BuildingEntity)
            ?: SplashPresenter.SegmentData(null, null, null, null, building as BuildingEntity)
    }
}
