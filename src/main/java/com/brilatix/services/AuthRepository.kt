/*
 * Sign-in and sign-up as RxJava streams: signing in emits Resource states over an Observable,
 * token and account lookups are one-shot Singles, and logging out and clearing local databases
 * complete without a value.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.signup.SignUpResponseEntity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.Response

interface AuthRepository {
    fun logout(): Completable

    fun auth(email: String, password: String): Observable<Resource<AuthEntity>>

    fun getAuthToken(): Single<String>

    fun isAuthTokenExists(): Single<Boolean>

    fun register(signUpEntity: SignUpEntity): Single<SignUpAuthEntity>

    fun getBuildingsByEmail(email: String): Single<List<SignupBuildingEntity>>

    fun getGuestBuilding(): Single<List<SignupBuildingEntity>>

    /**
     * Returns the raw Retrofit Response, so the caller sees the HTTP status and must check
     * isSuccessful itself.
     */
    fun validateEmail(email: String): Single<Response<SignUpResponseEntity>>

    fun clearDatabases(): Completable
}
