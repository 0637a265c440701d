// Stand-in for the Allegion access hub's service factory (com.allegion.accesshub.api.AlMAHApiService), which no
// registry serves and which reaches the vendor's cloud. The services it hands out answer from memory: the rights
// service deletes the attribute from every right named in the request.
package com.allegion.accesshub.api;

import com.allegion.accesshub.services.RightsService;

import io.reactivex.Single;

public final class AlMAHApiService {
    private AlMAHApiService() {
    }

    public static Object getServiceInstance(String environment, Class<?> serviceClass, Object configuration) {
        if (serviceClass != RightsService.class) {
            throw new IllegalArgumentException("No stand-in for " + serviceClass.getName());
        }
        RightsService service = request -> Single.fromCallable(() -> request.getRightIds().length);
        return service;
    }
}
