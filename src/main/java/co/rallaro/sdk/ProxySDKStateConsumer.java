/*
 * Lets one class serve as either consumer of an RxBleClient state subscription, feeding the
 * listener. With n = 0 it forwards state updates through ProxySDK; any other n passes errors to
 * onFailure.
 */
package co.rallaro.sdk;

import co.rallaro.sdk.services.RxBleClientStateListener;

import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.functions.Consumer;

public final class ProxySDKStateConsumer implements Consumer {
  // 0 forwards state changes, anything else forwards errors.
  public final int n;
  public final RxBleClientStateListener listener;

  public ProxySDKStateConsumer(RxBleClientStateListener listener, int n) {
    this.n = n;
    this.listener = listener;
  }

  @Override
  public final void accept(Object value) {
    // The value must be an RxBleClient.State when n is 0 and a Throwable otherwise.
    switch (n) {
      case 0:
        ProxySDK.$r8$lambda$t5iI0QCnbFJ2EoPhYHX9GqAcoNA(listener, (RxBleClient.State) value);
        break;
      default:
        listener.onFailure((Throwable) value);
        break;
    }
  }
}
