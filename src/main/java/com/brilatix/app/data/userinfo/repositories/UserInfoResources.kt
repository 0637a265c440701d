package com.brilatix.app.data.userinfo.repositories

import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.userinfo.UserInfoEntity

fun Resource<UserInfo>.convertToLocal(): Resource<UserInfoEntity> = map { it.toDomainEntity() }
