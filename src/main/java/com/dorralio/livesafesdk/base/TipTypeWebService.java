/*
 * Fetches the list of tip types over REST: the constructor builds a Retrofit adapter from
 * ZensaRixRestAdapter and creates the TipTypeService proxy, and getTipTypes unwraps each
 * TipTypeRsp into its list.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;

import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.http.GET;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

final class TipTypeWebService {

    private TipTypeService tipTypeWebService;

    public TipTypeWebService(Context context) {
        ZensaRixRestAdapter restAdapter = new ZensaRixRestAdapter();
        Retrofit adapter = restAdapter.build(context);
        tipTypeWebService = adapter.create(TipTypeService.class);
    }

    /**
     * Only subscribeOn is set, so the mapped list is emitted on an io thread, and subscribers
     * doing UI work must switch threads themselves.
     */
    public Observable<List<TipType>> getTipTypes() {
        return tipTypeWebService.getTipTypes()
                .map(new Func1<TipTypeRsp, List<TipType>>() {
                    @Override
                    public List<TipType> call(TipTypeRsp tipTypeRsp) {
                        return tipTypeRsp.tipTypes;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public interface TipTypeService {
        @GET("eventtypes")
        Observable<TipTypeRsp> getTipTypes();
    }

}
