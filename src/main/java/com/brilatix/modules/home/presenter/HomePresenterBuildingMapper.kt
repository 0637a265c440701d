package com.brilatix.modules.home.presenter

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The building's card status for the home's credential check: case 3 (the card-status case) of
 * [HomePresenterExternalSyntheticLambda10], which is not in the build yet; a building without a uuid asks with "".
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun HomePresenterBuildingMapper(presenter: HomePresenter, classId: Int) =
    Function<BuildingEntity, Single<CardStatusResponseEntity>> { presenter.mobileAccessRepository.getCardStatus(it.uuid ?: "") }
