// Stand-in for the Allegion access SDK's configuration type (com.allegion.accesssdk.actions.IAlSdkConfiguration),
// which no registry serves.
package com.allegion.accesssdk.actions;

public interface IAlSdkConfiguration {
    String getEnvironment();

    String getDeviceId();
}
