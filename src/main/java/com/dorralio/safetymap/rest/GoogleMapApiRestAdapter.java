package com.dorralio.safetymap.rest;

import android.content.Context;
import android.preference.PreferenceManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the Google Maps web APIs (Places nearby search). The host is a
 * setting: the default preference PK_BASE_URL, "/"-terminated.
 */
public class GoogleMapApiRestAdapter {
    public static final String PK_BASE_URL = "googleMapApiBaseUrl";
    public static final String DEFAULT_URL = "https://maps.googleapis.com/";

    public Retrofit build(Context context) {
        return new Retrofit.Builder()
                .baseUrl(PreferenceManager.getDefaultSharedPreferences(context).getString(PK_BASE_URL, DEFAULT_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
