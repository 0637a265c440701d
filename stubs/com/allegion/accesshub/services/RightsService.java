// Stand-in for the Allegion access hub's rights endpoint (com.allegion.accesshub.services.RightsService), which
// no registry serves. AlMAHApiService hands out an in-memory implementation.
package com.allegion.accesshub.services;

import com.allegion.accesshub.models.IsNoTourUpdateAvailableRequest;

import io.reactivex.Single;

public interface RightsService {
    /** Deletes the attribute from the request's rights; emits how many rights carried it. */
    Single<Integer> deleteIsNoTourUpdateAvailableAttribute(IsNoTourUpdateAvailableRequest request);
}
