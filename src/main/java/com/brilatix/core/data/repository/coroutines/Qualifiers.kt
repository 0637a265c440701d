package com.brilatix.core.data.repository.coroutines

import javax.inject.Qualifier

/**
 * The app-wide coroutine scope presenters launch in.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultCoroutineScope

/**
 * The app-wide [DispatchersProvider].
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatchersProvider
