package com.dorralio.livesafesdk.common;

import androidx.annotation.NonNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * all the observables emit items inserted into the db for the uploadSuccess and uploadFail
 * @param <T> the object being inserted
 */
public abstract class UploadTable<T> extends Table {
    /**
     * Subclasses emit into these subjects. A PublishSubject only delivers items emitted after a
     * subscription, so earlier events are never replayed.
     */
    public PublishSubject<T> uploadSuccessSubject = PublishSubject.create();
    public PublishSubject<T> uploadFailSubject = PublishSubject.create();
    public PublishSubject<T> uploadStartSubject = PublishSubject.create();
    public PublishSubject<T> onInsertSubject = PublishSubject.create();

    /**
     * called when an item is inserted to the db
     */
    @NonNull
    public final Observable<T> getInsertObservable() {
        // Each call wraps the same subject again, and subscribers receive items on the Android
        // main thread.
        return onInsertSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * called when item is uploaded successfully
     */
    @NonNull
    public final Observable<T> getUploadSuccessObservable() {
        return uploadSuccessSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * called when item upload has failed
     */
    @NonNull
    public final Observable<T> getUploadFailObservable() {
        return uploadFailSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * emitted when an item starts initiating an upload
     */
    @NonNull
    public final Observable<T> getUploadStartObservable() {
        return uploadStartSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
