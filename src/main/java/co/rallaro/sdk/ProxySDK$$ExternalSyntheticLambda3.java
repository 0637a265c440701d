/*
 * Two shared Consumer instances that differ only in the kind each was built with: kind 0 logs each
 * value it receives at debug level, and the other logs a received throwable as an error. The
 * private constructor makes these two fields the only instances.
 */
package co.rallaro.sdk;

import com.allegion.logging.AlLog;

import io.reactivex.functions.Consumer;

/**
 * The two ends of the Allegion rights service's attribute-delete call: the hub's answer is logged,
 * and so is a failure.
 */
public final class ProxySDK$$ExternalSyntheticLambda3 implements Consumer<Object> {
    public static final ProxySDK$$ExternalSyntheticLambda3 INSTANCE$com$allegion$accesssdk$actions$AlRightsService$$InternalSyntheticLambda$1$eff66118c14c7bf44b72d0d1041c5d0a5ba2466fbeea91423c8450fc2cecfd23$0 =
            new ProxySDK$$ExternalSyntheticLambda3(0);
    public static final ProxySDK$$ExternalSyntheticLambda3 INSTANCE$com$allegion$accesssdk$actions$AlRightsService$$InternalSyntheticLambda$1$eff66118c14c7bf44b72d0d1041c5d0a5ba2466fbeea91423c8450fc2cecfd23$1 =
            new ProxySDK$$ExternalSyntheticLambda3(1);

    private final int kind;

    private ProxySDK$$ExternalSyntheticLambda3(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Any kind other than 0 takes the error branch, so its value must be a Throwable or the
        // cast throws ClassCastException.
        if (kind == 0) {
            AlLog.d("Deleted isNoTourUpdateAvailable attribute: " + value);
        } else {
            AlLog.e((Throwable) value);
        }
    }
}
