package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * The value a home section takes when its load fails: an error Resource, so that loads combined with
 * it still complete.
 */
object HomePresenterErrorReturn : Function<Throwable, Resource<Nothing>> {
    override fun apply(error: Throwable): Resource<Nothing> {
        Timber.e(error)
        return Resource.error(error)
    }
}
