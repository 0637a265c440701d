package com.brilatix.core.data.repository

import io.reactivex.Observable

/**
 * The server's copy of a resource for [NetworkBoundResource].
 */
interface RemoteResourceBinder<Query, Result> {
    fun getResourceObservable(query: Query): Observable<Result>
}
