/*
 * Keeps the current user's profile in a local database and fetches it from the remote API,
 * plugging both into NetworkBoundResource through a local and a remote binder. Saving a profile
 * also writes its id to SharedPreferences under a key resolved through Applanga, and getUserId
 * reads that same key back, so it depends on such a save having run. The other calls send single
 * requests to the API service, convert the results into domain entities and run on the base
 * class's schedulers.
 */
package com.brilatix.app.data.userinfo.repositories

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.UserNotAuthenticatedException
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.data.auth.entities.UpdatePassword
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.app.data.userinfo.services.UserInfoApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.shared.StatusResponseEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.DeviceTokensResponseEntity
import com.brilatix.entities.userinfo.UploadImageResponseEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.services.UserInfoRepository
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody

abstract class BaseUserInfoRepositoryImpl(
    val context: Context,
    val service: UserInfoApiService,
    val userInfoDao: UserInfoDao,
    val sharedPreferences: SharedPreferences
) : NetworkBoundResource<Unit, UserInfo>(),
    UserInfoRepository {

    override fun getLocalResourceBinder(): LocalResourceBinder<Unit, UserInfo>? =
        object : LocalResourceBinder<Unit, UserInfo> {

            // fromCallable defers the DAO read until subscription, so it runs on whichever
            // scheduler the subscriber uses.
            override fun getResourceObservable(query: Unit): Observable<UserInfo> =
                Observable.fromCallable { userInfoDao.readResource().toDataEntity() }

            // The user's id is kept where getUserId reads it.
            override fun saveResource(query: Unit, resource: UserInfo): Single<Long> =
                Single.fromCallable {
                    resource.id?.let {
                        // The key comes from the same Applanga lookup that getUserId uses. apply
                        // writes asynchronously, so the DAO save below does not wait for it.
                        sharedPreferences.edit().putLong(Applanga.getStringNoDefaultValue(context, R.string.user_id), it).apply()
                    }
                    userInfoDao.saveResource(resource.toDatabaseEntity())
                }
        }

    override fun getRemoteResourceBinder(): RemoteResourceBinder<Unit, UserInfo>? =
        object : RemoteResourceBinder<Unit, UserInfo> {

            override fun getResourceObservable(query: Unit): Observable<UserInfo> =
                service.getUserInfo().toObservable()
        }

    /**
     * Emits the Resource states produced by fetchResource, each passed through convertToLocal.
     */
    override fun loadUserInfo(): Observable<Resource<UserInfoEntity>> =
        fetchResource(Unit)
            .map { it.convertToLocal() }

    override fun loadCachedUserInfo(): Single<UserInfoEntity> =
        Single.defer {
            // defer moves the DAO read from call time to subscription on the subscribe scheduler,
            // and a read failure becomes the Single's error.
            Single.just(userInfoDao.readResource().toDataEntity().toDomainEntity())
        }
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())

    /**
     * The numeric id is passed to the service as a string, and the old and new passwords travel
     * together in one UpdatePassword body.
     */
    override fun updatePassword(
        userId: Long,
        password: String,
        newPassword: String
    ): Single<StatusResponseEntity> =
        service.updatePassword(userId.toString(), UpdatePassword(password, newPassword))
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())
            .map { response ->
                response.toDomainEntity()
            }

    override fun getUserId(): Single<Long> =
        Single.fromCallable {
            // -1 marks a missing stored user id
            val resultUserId = sharedPreferences.getLong(
                Applanga.getStringNoDefaultValue(context, R.string.user_id),
                -1L
            )
            // A stored id that really is -1 cannot be told apart from a missing one, so it is also
            // reported as unauthenticated; the exception becomes the Single's error.
            if (resultUserId == -1L) {
                throw UserNotAuthenticatedException("No user id found")
            } else {
                resultUserId
            }
        }
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())

    override fun updateUserProfile(
        userUpdate: UserUpdateEntity,
        headers: Map<String, String>
    ): Single<UserInfoEntity> =
        service.updateUserProfile(userUpdate.toDataEntity(), headers)
            .doOnSuccess {
                // Runs before the mapping, so the data-layer UserInfo returned by the server
                // replaces the cached profile, and an exception here turns the whole call into an
                // error. Unlike saveResource, this path does not update the stored user id.
                userInfoDao.saveResource(it.toDatabaseEntity())
            }
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())
            .map(UserInfo::toDomainEntity)

    override fun uploadProfileImage(body: MultipartBody.Part): Single<UploadImageResponseEntity> =
        service.uploadProfileImage(body)
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())
            .map { data -> data.toDomainEntity() }

    /**
     * The request is converted to its data form before sending, and the response is converted back
     * to a domain entity.
     */
    override fun sendDeviceTokens(requestBody: DeviceTokensRequestEntity):
            Single<DeviceTokensResponseEntity> =
        service.sendDeviceTokens(requestBody.toDataEntity())
            .subscribeOn(getSubscribeOnScheduler())
            .observeOn(getObserveOnScheduler())
            .map { data -> data.toDomainEntity() }
}
