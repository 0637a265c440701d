// Stand-in for Firebase Remote Config's ConfigFetchHandler (firebase-config, not served). There is no Remote
// Config backend here: the handler is given the values the backend holds (`backendConfigs`); a fetch answers
// with them when they differ from the cached ones, else that the backend has no updates (no container).
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Answers a fetch from the map it was given, not from a server: it gives no container when the
 * cached configs equal that map, otherwise that map with the caller's date.
 */
public class ConfigFetchHandler {
    /**
     * Nothing here reads these delays, so this stub never throttles fetches, unlike the SDK.
     */
    public static final int[] BACKOFF_TIME_DURATIONS_IN_MINUTES = {2, 4, 8, 16, 32, 64, 128, 256};

    private final Executor executor;
    private final ConfigCacheClient fetchedConfigsCache;
    private final Map<String, String> backendConfigs;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache, Map<String, String> backendConfigs) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.backendConfigs = backendConfigs;
    }

    public Executor getExecutor() {
        return executor;
    }

    public ConfigCacheClient getFetchedConfigsCache() {
        return fetchedConfigsCache;
    }

    public FetchResponse fetchFromBackend(String installationId, String installationToken, Date date)
            throws FirebaseRemoteConfigException {
        if (installationId.isEmpty() || installationToken.isEmpty()) {
            throw new FirebaseRemoteConfigClientException("The fetch needs an installation ID and auth token.", null);
        }
        Task<ConfigContainer> cached = fetchedConfigsCache.getCachedContainerTask();
        if (cached != null && backendConfigs.equals(cached.getResult().getConfigs())) {
            return new FetchResponse(FetchResponse.Status.BACKEND_HAS_NO_UPDATES, null);
        }
        return new FetchResponse(FetchResponse.Status.BACKEND_UPDATES_FETCHED, new ConfigContainer(backendConfigs, date));
    }

    public static class FetchResponse {
        private final int status;
        private final ConfigContainer fetchedConfigs;

        FetchResponse(int status, ConfigContainer fetchedConfigs) {
            this.status = status;
            this.fetchedConfigs = fetchedConfigs;
        }

        public int getStatus() {
            return status;
        }

        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }

        public static class Status {
            public static final int BACKEND_UPDATES_FETCHED = 0;
            public static final int BACKEND_HAS_NO_UPDATES = 2;
        }
    }
}
