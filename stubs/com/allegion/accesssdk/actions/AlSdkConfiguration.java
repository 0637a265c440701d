// Stand-in for the Allegion access SDK's configuration holder (com.allegion.accesssdk.actions.AlSdkConfiguration),
// which no registry serves: the current configuration, replaced by an update that derives the next one from it.
package com.allegion.accesssdk.actions;

import io.reactivex.functions.Function;

public final class AlSdkConfiguration {
    private static IAlSdkConfiguration config = new AlImmutableSdkConfiguration("production", null);

    private AlSdkConfiguration() {
    }

    public static synchronized IAlSdkConfiguration getConfig() {
        return config;
    }

    public static synchronized void updateConfig(Function<IAlSdkConfiguration, IAlSdkConfiguration> update) {
        try {
            config = update.apply(config);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
