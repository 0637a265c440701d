/*
 * Declares the Retrofit calls for the signed-in user's profile, password, avatar and device token.
 * Each returns an RxJava Single, which fails with HttpException on a non-2xx reply.
 */
package com.brilatix.app.data.userinfo.services

import com.brilatix.app.data.auth.entities.UpdatePassword
import com.brilatix.app.data.shared.entities.StatusResponse
import com.brilatix.app.data.userinfo.entities.DeviceTokensRequest
import com.brilatix.app.data.userinfo.entities.DeviceTokensResponse
import com.brilatix.app.data.userinfo.entities.UploadImageResponse
import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.app.data.userinfo.entities.UserUpdate

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface UserInfoApiService {
    @GET("api/users/me")
    fun getUserInfo(): Single<UserInfo>

    /**
     * The shared interceptor replaces any header given here that shares a name with one of the
     * app's headers, but an Authorization given here is kept.
     */
    @PATCH("api/users/me")
    fun updateUserProfile(@Body userUpdate: UserUpdate, @HeaderMap headers: Map<String, String>): Single<UserInfo>

    /**
     * A 409 reply's body has the shape that PasswordHasBeenUsedError reads.
     */
    @PUT("api/users/{userId}/password")
    fun updatePassword(@Path("userId") userId: String, @Body updatePassword: UpdatePassword): Single<StatusResponse>

    @Multipart
    @POST("api/users/me/avatar")
    fun uploadProfileImage(@Part body: MultipartBody.Part): Single<UploadImageResponse>

    @POST("api/users/me/device-tokens")
    fun sendDeviceTokens(@Body request: DeviceTokensRequest): Single<DeviceTokensResponse>
}
