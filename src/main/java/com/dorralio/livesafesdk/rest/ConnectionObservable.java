/*
 * Takes a one-time reading of whether the device has a connected active network and returns it
 * inside a BehaviorSubject, which replays its latest value to each new subscriber. The value is
 * pushed once, in the constructor; nothing here pushes later changes.
 */
package com.dorralio.livesafesdk.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public final class ConnectionObservable {
  private final BehaviorSubject<Boolean> behaviorSubject;
  private Context context;

  private ConnectionObservable(Context context) {
    this.context = context;

    behaviorSubject = BehaviorSubject.create();
    behaviorSubject.subscribeOn(Schedulers.io());

    ConnectivityManager connectivity =
    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing connectivity service is reported as offline rather than as an error.
    if (connectivity == null) {
      behaviorSubject.onNext(false);
    } else {
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      // A null NetworkInfo means there is no active network, so it also counts as offline.
      behaviorSubject.onNext(info != null && info.isConnected());
    }
  }

  public static BehaviorSubject<Boolean> check(Context context) {
    ConnectionObservable connectionSubject = new ConnectionObservable(context);
    return connectionSubject.behaviorSubject;
  }
}
