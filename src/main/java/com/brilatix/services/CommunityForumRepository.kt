package com.brilatix.services

import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import io.reactivex.Completable
import io.reactivex.Single

interface CommunityForumRepository {
    fun loadProfile(): Single<CommunityForumProfileEntity>

    fun updateProfile(profile: CommunityForumProfileEntity): Completable
}
