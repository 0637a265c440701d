/*
 * Fetches a user's tips over REST by mapping the TipListRsp returned from users/{userId}/events to
 * its list; the Retrofit proxy is built once in the constructor and reused by every getTips call.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;

import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.tip.TipListRsp;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit client for a user's events; each instance builds its own adapter from
 * ZensaRixRestAdapter.
 */
final class TipsWebservice {

    private TipService tipWebService;

    public TipsWebservice(Context context) {
        ZensaRixRestAdapter restAdapter = new ZensaRixRestAdapter();
        Retrofit adapter = restAdapter.build(context);
        tipWebService = adapter.create(TipService.class);
    }

    /**
     * The request runs on an io thread and the list is delivered on the Android main thread, so
     * subscriber callbacks may touch views; surrogateId fills the userId path segment.
     */
    public Observable<List<Tip>> getTips(long surrogateId) {
        return tipWebService.getTips(surrogateId)
                .map(new Func1<TipListRsp, List<Tip>>() {
                    @Override
                    public List<Tip> call(TipListRsp rsp) {
                        return rsp.getTips();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface TipService {
        @GET("users/{userId}/events")
        Observable<TipListRsp> getTips(@Path("userId") long surrogateId);
    }

}
