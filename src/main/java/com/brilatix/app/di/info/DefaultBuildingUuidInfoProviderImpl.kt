/*
 * Supplies the default building's uuid as a Single by asking the public buildings repository for
 * the default building and mapping it to its uuid field.
 */
package com.brilatix.app.di.info

import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.services.BuildingsPublicRepository
import io.reactivex.Single
import javax.inject.Inject

class DefaultBuildingUuidInfoProviderImpl @Inject constructor(
    private val buildingsPublicRepository: BuildingsPublicRepository
): DefaultBuildingUuidProvider {
    override val getDefaultBuildingUuid: Single<String>
        get() = buildingsPublicRepository.getDefaultBuilding()
            .flatMap { building -> Single.just(building.uuid) }
}
