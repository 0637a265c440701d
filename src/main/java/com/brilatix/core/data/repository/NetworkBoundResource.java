package com.brilatix.core.data.repository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A resource kept both on the server and locally. {@link #fetchResource} reads the local copy,
 * emits it as loading, fetches the server's copy, saves it locally and emits it as success; when
 * the fetch fails it emits the error with the local copy as data.
 * Subclasses give the binders; a repository without a local copy gives only the remote one.
 */
public abstract class NetworkBoundResource<Query, Result> {

    public Scheduler getSubscribeOnScheduler() {
        return Schedulers.io();
    }

    public Scheduler getObserveOnScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public LocalResourceBinder<Query, Result> getLocalResourceBinder() {
        return null;
    }

    public RemoteResourceBinder<Query, Result> getRemoteResourceBinder() {
        return null;
    }

    public Observable<Resource<Result>> fetchResource(final Query query) {
        final LocalResourceBinder<Query, Result> local = getLocalResourceBinder();
        final RemoteResourceBinder<Query, Result> remote = getRemoteResourceBinder();
        return readLocal(local, query)
                .flatMapObservable(localResult -> {
                    if (remote == null) {
                        return Observable.just(localResult);
                    }
                    Observable<Resource<Result>> fetched = remote.getResourceObservable(query)
                            .concatMap(result -> save(local, query, result)
                                    .andThen(Observable.just(Resource.Companion.success(result, null))))
                            .onErrorReturn(error -> mapResourceWithError(localResult, error));
                    return Observable.just(Resource.Companion.<Result>loading(localResult.getData(), null))
                            .concatWith(fetched);
                })
                .subscribeOn(getSubscribeOnScheduler())
                .observeOn(getObserveOnScheduler());
    }

    /**
     * The error of a failed fetch, with the local copy as its data.
     */
    public Resource<Result> mapResourceWithError(Resource<Result> localResult, Throwable error) {
        return Resource.Companion.error(error, localResult.getData());
    }

    private Single<Resource<Result>> readLocal(final LocalResourceBinder<Query, Result> local, final Query query) {
        if (local == null) {
            return Single.just(Resource.Companion.success(null, null));
        }
        return local.getResourceObservable(query)
                .firstOrError()
                .map(value -> Resource.Companion.success(value, null))
                .onErrorResumeNext(error -> {
                    // Nothing stored: the binder's default value stands in, saved if it asks so.
                    Result value = local.getDefaultValue(query, error);
                    Resource<Result> resource = Resource.Companion.success(value, null);
                    if (value != null && local.shouldSaveDefaultValue(query, value)) {
                        return local.saveResource(query, value).map(id -> resource);
                    }
                    return Single.just(resource);
                });
    }

    private Completable save(LocalResourceBinder<Query, Result> local, Query query, Result result) {
        return local == null ? Completable.complete() : local.saveResource(query, result).ignoreElement();
    }
}
