/*
 * Gives the shared user-info repository logic an injectable class: Dagger builds it from the
 * context, API service, DAO and preferences and passes them on unchanged.
 */
package com.brilatix.app.data.userinfo.repositories

import android.content.Context
import android.content.SharedPreferences

import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.services.UserInfoApiService

import javax.inject.Inject

class UserInfoRepositoryImpl @Inject constructor(
    context: Context,
    service: UserInfoApiService,
    userInfoDao: UserInfoDao,
    sharedPreferences: SharedPreferences
) : BaseUserInfoRepositoryImpl(context, service, userInfoDao, sharedPreferences)
