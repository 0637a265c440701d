package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/** The block that loads the building's utility buttons for the home (the continuation is the coroutine's own). */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun HomePresenterLoadTraits1122(
    presenter: HomePresenter,
    buildingUuid: String,
    continuation: Continuation<*>?
): suspend () -> Flow<Resource<List<EventsItemEntity>>> = { presenter.utilityButtonsRepository.loadUtilityButtons(buildingUuid) }
