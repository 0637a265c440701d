// Stand-in for the Allegion access SDK's in-memory answer cache (com.allegion.accesssdk.actions.AlCacheMemoryDecorator),
// which no registry serves: the last answer to each cacheable request.
package com.allegion.accesssdk.actions;

import com.allegion.accesssdk.interfaces.IAlRequestCacheable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AlCacheMemoryDecorator {
    public static final Map<IAlRequestCacheable, Object> memoryCache = new ConcurrentHashMap<>();

    private AlCacheMemoryDecorator() {
    }
}
