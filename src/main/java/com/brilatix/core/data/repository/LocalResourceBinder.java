package com.brilatix.core.data.repository;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * The local copy of a resource for {@link NetworkBoundResource}: read it for a query and save a fresh one. When
 * nothing is stored, {@link #getDefaultValue} stands in (saved too if {@link #shouldSaveDefaultValue} says so).
 */
public interface LocalResourceBinder<Query, Result> {
    Observable<Result> getResourceObservable(Query query);

    Single<Long> saveResource(Query query, Result resource);

    default Result getDefaultValue(Query query, Throwable error) {
        return null;
    }

    default boolean shouldSaveDefaultValue(Query query, Result value) {
        return false;
    }
}
