package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryDataEntity
import io.reactivex.Single

/** The building's cached home content under the content service: its main-menu categories. */
internal class SplashPresenterGetCachedHomeContent1(
    private val presenter: SplashPresenter,
    private val buildingUuid: String
) : () -> Single<Resource<List<CategoryDataEntity>>> {
    override fun invoke() = presenter.suspendToSingle {
        presenter.homeScreenContentRepository.loadCachedMainMenuCategoriesEntity(
            buildingUuid, SplashPresenter.UNIVERSAL_CONTENT_CATEGORY_KEY_MAIN_MENU
        )
    }
}

/** The building's cached home content without the content service (legacy home contents). */
internal class SplashPresenterGetCachedHomeContent2(
    private val presenter: SplashPresenter,
    private val buildingUuid: String
) : () -> Single<Resource<List<CategoryDataEntity>>> {
    override fun invoke() = presenter.suspendToSingle {
        presenter.homeScreenContentRepository.loadCachedHomeContents(buildingUuid)
    }
}
