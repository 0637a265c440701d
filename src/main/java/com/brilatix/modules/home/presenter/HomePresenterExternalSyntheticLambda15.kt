/*
 * One Function serves several steps of the home's Rx loads, and classId, fixed at construction,
 * picks its body; apply keeps no other state, so one instance can serve any number of
 * subscriptions, and the companion holds ready instances made once when the class loads.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Error values and mappers of the home's combined loads; classId picks the body: 0 (the no-argument
 * form) answers a failed cache check with false (no cache), 1 turns an error into an error Resource,
 * 2 wraps a loaded value in a Resource (a Resource stays as it is).
 */
class HomePresenterExternalSyntheticLambda15<R>(private val classId: Int = 0) : Function<Any, R> {

    /**
     * The when's value is cast to R unchecked, so R must fit the branch (Boolean for 0, a Resource
     * for 1 and 2), or the caller fails where it uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): R = when (classId) {
        // Cases 0 and 1 expect a Throwable, and any other t makes the cast throw inside apply.
        0 -> {
            // The failure is logged here because the returned false keeps no trace of it.
            Timber.e(t as Throwable)
            false
        }
        1 -> {
            // Unlike case 0, the Throwable travels on inside the error Resource.
            Timber.e(t as Throwable)
            // The else takes every other classId: a Resource.success(x) passes through as it is,
            // while a plain x becomes Resource.success(x); t is non-null by its type.
            Resource.error<Nothing>(t)
        }
        else -> t as? Resource<*> ?: Resource.success(t)
    } as R

    /**
     * Ten instances, none with classId 0: seven make error Resources and three wrap values.
     */
    companion object {
        /** The theme's error value. */
        @JvmField
        val INSTANCE = HomePresenterExternalSyntheticLambda15<Nothing>(1)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$3` =
            HomePresenterExternalSyntheticLambda15<Nothing>(1)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$4` =
            HomePresenterExternalSyntheticLambda15<Nothing>(2)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$5` =
            HomePresenterExternalSyntheticLambda15<Nothing>(1)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$7` =
            HomePresenterExternalSyntheticLambda15<Nothing>(1)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$9` =
            HomePresenterExternalSyntheticLambda15<Nothing>(1)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$12` =
            HomePresenterExternalSyntheticLambda15<Nothing>(2)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$1$8b9a9c8f45d171bd85d33b61545cf322867e67e38ef9fa97388a4cab931ae6ee$13` =
            HomePresenterExternalSyntheticLambda15<Nothing>(1)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$2$3748b8652a790bfd6a3edfbf5b9ebcd9d967b26998168720be2e39483df0ad50$0` =
            HomePresenterExternalSyntheticLambda15<Nothing>(2)

        @JvmField
        val `INSTANCE$com$hqo$modules$home$presenter$HomePresenter$$InternalSyntheticLambda$2$3748b8652a790bfd6a3edfbf5b9ebcd9d967b26998168720be2e39483df0ad50$1` =
            HomePresenterExternalSyntheticLambda15<Nothing>(1)
    }
}
