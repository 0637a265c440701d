// Stand-in for a compiler-made lambda of the Allegion access SDK's rights manager
// (com.allegion.accesssdk.actions.AlRightsManager$$ExternalSyntheticLambda0), which no registry serves:
// kind 1 puts the device id of a registration answer into the SDK configuration.
package com.allegion.accesssdk.actions;

import com.allegion.accesshub.models.RegisterDeviceResponse;

import io.reactivex.functions.Function;

public final class AlRightsManager$$ExternalSyntheticLambda0 implements Function<IAlSdkConfiguration, IAlSdkConfiguration> {
    private final Object f$0;
    private final int kind;

    public AlRightsManager$$ExternalSyntheticLambda0(Object captured, int kind) {
        this.f$0 = captured;
        this.kind = kind;
    }

    @Override
    public IAlSdkConfiguration apply(IAlSdkConfiguration config) {
        if (kind != 1) {
            throw new IllegalStateException("No stand-in for kind " + kind);
        }
        return new AlImmutableSdkConfiguration(config.getEnvironment(), ((RegisterDeviceResponse) f$0).getId());
    }
}
