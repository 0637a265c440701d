/*
 * Adds a building UUID header to each outgoing request by looking up the user's selected building
 * in the local database, blocking the calling thread until that lookup finishes.
 */
package com.brilatix.app.interceptors

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.core.utils.extensions.runNotEmpty

import io.reactivex.Single

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HqoBuildingHeaderInterceptor(
    private val userInfoDao: UserInfoDao,
    private val buildingsDao: BuildingDao
) : Interceptor
{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Any failure in the user or building lookup turns into an empty string rather than
        // failing the request.
        val buildingUUID = Single.fromCallable { userInfoDao.getUserInfo(true) }
            .map { it.selectedBuildingId }
            .map { buildingsDao.getSelectedBuilding(true, it) }
            .map { it.uuid }
            .map { it.takeIf { it.isNotBlank() } ?: it }
            .onErrorReturn { "" }
            .blockingGet()

        (buildingUUID ?: "").runNotEmpty {
            requestBuilder.header("HqO-Building-UUID", buildingUUID)
        }

        return chain.proceed(requestBuilder.build())
    }
}
