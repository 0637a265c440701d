/*
 * Declares the view, presenter and router of the buildings screen. The presenter handles the
 * default building, loads a building's config and selects a building. The view receives the
 * building list, the default building, theme images and the updated default uuid. The router's
 * only step opens the splash screen with two nullable bitmaps.
 */
package com.brilatix.modules.buildings.contract

import android.graphics.Bitmap
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.theme.ThemeEntity

interface BuildingsContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(localizedStrings: Map<String, String>)

        fun setBuildings(buildingEntityList: List<BuildingEntity>?)

        fun setDefaultBuilding(defaultBuilding: BuildingEntity)

        fun loadThemeImages(themeEntity: ThemeEntity?)

        fun onDefaultBuildingIdUpdated(buildingUuid: String)
    }

    interface Presenter : BasePresenter {
        fun handleDefaultBuilding(building: BuildingEntity)

        fun loadDefaultBuildingConfig(buildingUuid: String)

        fun selectBuilding(buildingUuid: String)

        fun openSplash(skeletonViewDrawable: Bitmap?, splashIconBitmap: Bitmap?)
    }

    interface Router {
        fun openSplashScreen(background: Bitmap?, logo: Bitmap?)
    }
}
