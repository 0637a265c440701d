package com.brilatix.core.data.repository

import io.reactivex.Observable
import io.reactivex.Single

/**
 * The local copy of a resource for [NetworkBoundResource]: read it for a query and save a fresh
 * one. When nothing is stored, [getDefaultValue] stands in (saved too if [shouldSaveDefaultValue]).
 */
interface LocalResourceBinder<Query, Result> {
    fun getResourceObservable(query: Query): Observable<Result>

    fun saveResource(query: Query, resource: Result): Single<Long>

    fun getDefaultValue(query: Query, error: Throwable?): Result? = null

    fun shouldSaveDefaultValue(query: Query, value: Result): Boolean = false
}
