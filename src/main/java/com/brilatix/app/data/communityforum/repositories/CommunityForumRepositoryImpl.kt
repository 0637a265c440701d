package com.brilatix.app.data.communityforum.repositories

import com.brilatix.app.data.communityforum.entities.CommunityForumProfile
import com.brilatix.app.data.communityforum.entities.toDataEntity
import com.brilatix.app.data.communityforum.services.CommunityForumApiService
import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import com.brilatix.services.CommunityForumRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import javax.inject.Inject

class CommunityForumRepositoryImpl @Inject constructor(retrofit: Retrofit) : CommunityForumRepository {

    private val service = retrofit.create(CommunityForumApiService::class.java)

    override fun loadProfile(): Single<CommunityForumProfileEntity> =
        service.getProfile()
            .map(CommunityForumProfile::toDomainEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateProfile(profile: CommunityForumProfileEntity): Completable =
        service.updateProfile(profile.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
