/*
 * Combines a payments result and a company into a new SplashPresenter.SegmentData, copying user
 * info, buildings, default building and the cache flag from the given segment data. The int picks
 * the payment shape. With 0, t1 is taken as a plain list and the data is marked as an initial
 * fetch. Any other value unwraps the list from a Resource and marks the data as not initial.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.company.CompanyEntity

import io.reactivex.functions.BiFunction

internal class SplashPresenterExternalSyntheticLambda2(private val segmentData: SplashPresenter.SegmentData?, private val resultType: Int) : BiFunction<Any, Any, Any> {
        override fun apply(t1: Any, t2: Any): Any {
            return if (resultType == 0) {
                SplashPresenter.SegmentData(
                    userInfoEntity = segmentData?.userInfoEntity,
                    payments = t1 as List<Nothing>,
                    buildings = segmentData?.buildings,
                    companyName = (t2 as CompanyEntity).name,
                    defaultBuildingEntity = segmentData?.defaultBuildingEntity ?: null,
                    isInitialFetch = true,
                    areBuildingsAndUserLoadedFromCache = segmentData?.areBuildingsAndUserLoadedFromCache ?: false
                )
            } else {
               SplashPresenter.SegmentData(
                   userInfoEntity = segmentData?.userInfoEntity,
                   payments =  (t1 as Resource<List<Nothing>>).data,
                   buildings = segmentData?.buildings,
                   companyName = (t2 as CompanyEntity).name,
                   defaultBuildingEntity = segmentData?.defaultBuildingEntity ?: null,
                   isInitialFetch = false,
                   areBuildingsAndUserLoadedFromCache = segmentData?.areBuildingsAndUserLoadedFromCache ?: false
               )
            }
        }
    }
