/*
 * Turns a Resource of the server's UserInfo into a Resource of UserInfoEntity by applying
 * USER_INFO_RESOURCE and casting the result without a type check.
 */
package com.brilatix.app.data.userinfo.repositories

import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.app.di.info.UserUuidInfoProviderImplLambda
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.userinfo.UserInfoEntity

@Suppress("UNCHECKED_CAST")
fun Resource<UserInfo>.convertToLocal(): Resource<UserInfoEntity> =
    UserUuidInfoProviderImplLambda.USER_INFO_RESOURCE.apply(this) as Resource<UserInfoEntity>
