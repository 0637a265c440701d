/*
 * Provides the public buildings repository for injection. It adds nothing of its own and passes
 * the buildings API, the user info DAO and API, and the building DAO to
 * BaseBuildingsPublicRepositoryImpl.
 */
package com.brilatix.app.data.buildings.repositories

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.services.UserInfoApiService

import javax.inject.Inject

class BuildingsPublicRepositoryImpl @Inject constructor(
    buildingsService: BuildingsPublicApiService,
    userInfoDao: UserInfoDao,
    buildingsDao: BuildingDao,
    userInfoApiService: UserInfoApiService
) : BaseBuildingsPublicRepositoryImpl(buildingsService, userInfoDao, buildingsDao, userInfoApiService)
