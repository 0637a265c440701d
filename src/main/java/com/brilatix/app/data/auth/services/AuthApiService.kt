/*
 * Retrofit interface for the login, logout, sign-up, building lookup and e-mail validation
 * endpoints; each call returns an RxJava Single or Completable and sends its request only when
 * subscribed.
 */
package com.brilatix.app.data.auth.services

import com.brilatix.app.data.auth.entities.Auth
import com.brilatix.app.data.auth.entities.AuthRequest
import com.brilatix.app.data.auth.entities.SignUp
import com.brilatix.app.data.auth.entities.SignUpAuth
import com.brilatix.app.data.auth.entities.SignUpResponse
import com.brilatix.app.data.auth.entities.SignupBuilding
import com.brilatix.app.data.auth.entities.ValidateEmail

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApiService {
    @POST("api/auth/login")
    fun auth(@Body request: AuthRequest): Single<Auth>

    /**
     * Headers are passed per call as a map, so the caller decides what this request carries.
     */
    @POST("api/auth/logout")
    fun logout(@HeaderMap headers: Map<String, String>): Completable

    @POST("api/auth/register")
    fun register(@Body signUp: SignUp): Single<SignUpAuth>

    /**
     * The query value may be a full e-mail or just a domain, as the parameter name shows; the
     * server returns the matching buildings.
     */
    @GET("api/auth/buildings")
    fun getBuildingsByEmail(@Query("email") emailOrDomain: String): Single<List<SignupBuilding>>

    @GET("api/auth/guest-buildings")
    fun getGuestBuildings(): Single<List<SignupBuilding>>

    /**
     * With Retrofit's RxJava adapter, wrapping the body in Response keeps non-2xx replies as
     * values, so the caller can read the status code and the error body.
     */
    @POST("api/auth/validate-email")
    fun validateEmail(@Body request: ValidateEmail): Single<Response<SignUpResponse>>
}
