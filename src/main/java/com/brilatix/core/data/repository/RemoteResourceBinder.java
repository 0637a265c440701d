package com.brilatix.core.data.repository;

import io.reactivex.Observable;

/**
 * The server's copy of a resource for {@link NetworkBoundResource}.
 */
public interface RemoteResourceBinder<Query, Result> {
    Observable<Result> getResourceObservable(Query query);
}
