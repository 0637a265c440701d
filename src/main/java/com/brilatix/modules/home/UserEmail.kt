package com.brilatix.modules.home

import android.content.SharedPreferences
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.services.UserInfoRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The access screens read the user's e-mail (USER_EMAIL_INFO; the credential SDK's sign-in is for it), so the home's
 * and the list's access routes store it first: completes on the main thread once stored, fails when the user did
 * not load.
 */
fun UserInfoRepository.storeUserEmail(sharedPreferences: SharedPreferences): Completable = loadUserInfo()
    .skipWhile { it is Resource.Loading }
    .firstOrError()
    .flatMapCompletable { user ->
        if (user.status != Status.SUCCESS) Completable.error(IllegalStateException("The user did not load"))
        else Completable.fromAction { sharedPreferences.edit().putString("USER_EMAIL_INFO", user.data?.email).apply() }
    }
    .observeOn(AndroidSchedulers.mainThread())
