// Stand-in for the Allegion access SDK's configuration value (com.allegion.accesssdk.actions.AlImmutableSdkConfiguration),
// which no registry serves: the hub environment and the device id the hub registered.
package com.allegion.accesssdk.actions;

public final class AlImmutableSdkConfiguration implements IAlSdkConfiguration {
    private final String environment;
    private final String deviceId;

    public AlImmutableSdkConfiguration(String environment, String deviceId) {
        this.environment = environment;
        this.deviceId = deviceId;
    }

    @Override
    public String getEnvironment() {
        return environment;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }
}
