/*
 * Success callback for the home screen content load: it stores the theme's primary color in shared
 * preferences, packs the loaded content and the cache flags from the presenter's current segment
 * data into a bundle, and passes that bundle with the shared elements to the presenter's
 * onContentLoaded.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.trait.TraitEntity

class LoadHomeScreenContentSuccess(
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val backgroundBitmap: Bitmap?,
    private val deeplinkParams: String?,
    private val preloadedHomeData: PreloadedHomeData?
) : (SplashPresenter.HomeScreenData) -> Unit {
    override fun invoke(homeScreenData: SplashPresenter.HomeScreenData) {
        // A null primary color removes the key, since putString with null acts as remove.
        presenter.sharedPreferences.edit()
            .putString("themePrimaryColor", homeScreenData.themeEntity?.primaryColor)
            .apply()

        val bundle = Bundle()

        // A null traits list yields an empty list rather than a missing key.
        bundle.putParcelableArrayList("traits", arrayListOf<TraitEntity>().apply {
            homeScreenData.traits?.let {
                addAll(it)
            }
        })

        val protectionBuildingUuids = Applanga.getStringArray(
            presenter.context.resources,
            R.array.gecina_buildings_uuids
        )

        // Null when there is no segment data or default building; a null uuid is never found in
        // the string array, so the flag is then false.
        val defaultBuildingUuid = presenter.currentSegmentData?.defaultBuildingEntity?.uuid

        bundle.putBoolean(
            "isGecinaBuilding",
            defaultBuildingUuid in protectionBuildingUuids
        )

        bundle.putParcelableArrayList("homeContent", ArrayList(homeScreenData.homeContents.orEmpty()))

        bundle.putSerializable("promotedArticle", homeScreenData.promotedArticle)

        // The secondary content stored is the whole default building entity, added only when
        // spotlight items exist and that building's secondary content has a non-empty name.
        if (!homeScreenData.spotlightsItems.isNullOrEmpty()) {
            val spotlightsName = presenter.currentSegmentData?.buildings?.find {
                it.uuid == defaultBuildingUuid
            }?.secondaryContent?.name

            if (!spotlightsName.isNullOrEmpty()) {
                bundle.putParcelable(
                    "secondaryContent", presenter.currentSegmentData?.buildings?.find {
                        it.uuid == defaultBuildingUuid
                    }
                )
            }
        }

        bundle.putParcelable("walletContent", homeScreenData.wallet)

        bundle.putParcelable("themeContent", homeScreenData.themeEntity)

        bundle.putParcelable("backroundBitmap", backgroundBitmap)

        bundle.putString("deeplink_params", deeplinkParams)

        bundle.putBoolean("homeContentLoadedFromCache", homeScreenData.isLoadedFromCache)

        // Missing segment data counts as not loaded from cache.
        bundle.putBoolean("paymentsAndCompanyLoadedFromCache",
            presenter.currentSegmentData?.arePaymentsAndCompanyLoadedFromCache ?: false)

        bundle.putBoolean("buildingsAndUserLoadedFromCache",
            presenter.currentSegmentData?.areBuildingsAndUserLoadedFromCache ?: false)

        bundle.putParcelable("preloaded_home_data", preloadedHomeData)

        presenter.onContentLoaded(sharedElements, bundle)
    }
}
