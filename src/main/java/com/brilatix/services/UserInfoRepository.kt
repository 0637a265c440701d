/*
 * The user's profile: loading it, changing the password and profile, uploading a profile image and
 * sending device tokens. loadUserInfo is an Observable that can emit several Resources; every
 * other call is a Single with one result or an error.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.shared.StatusResponseEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.DeviceTokensResponseEntity
import com.brilatix.entities.userinfo.UploadImageResponseEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.userinfo.UserUpdateEntity

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MultipartBody

interface UserInfoRepository {
    fun loadUserInfo(): Observable<Resource<UserInfoEntity>>

    fun loadCachedUserInfo(): Single<UserInfoEntity>

    fun updatePassword(userId: Long, password: String, newPassword: String): Single<StatusResponseEntity>

    fun getUserId(): Single<Long>

    /**
     * headers defaults to an empty map, so Kotlin callers may leave it out; Java callers must
     * always pass it.
     */
    fun updateUserProfile(userUpdate: UserUpdateEntity, headers: Map<String, String> = emptyMap()): Single<UserInfoEntity>

    fun uploadProfileImage(body: MultipartBody.Part): Single<UploadImageResponseEntity>

    fun sendDeviceTokens(requestBody: DeviceTokensRequestEntity): Single<DeviceTokensResponseEntity>
}
