/*
 * Dagger factory that wraps a provider of EmergencyOptionsFragment and builds an
 * EmergencyOptionsRouter bound to that fragment. The fragment is looked up in get, not when the
 * factory is made, and every get returns a new router. newInstance skips the provider when a
 * fragment is already at hand.
 */
package com.brilatix.zensarix.modules.emergencyoptions.router;

import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EmergencyOptionsRouter_Factory implements Factory<EmergencyOptionsRouter> {
  public final Provider<EmergencyOptionsFragment> fragmentProvider;

  public EmergencyOptionsRouter_Factory(Provider<EmergencyOptionsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public EmergencyOptionsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static EmergencyOptionsRouter_Factory create(
      Provider<EmergencyOptionsFragment> fragmentProvider) {
    return new EmergencyOptionsRouter_Factory(fragmentProvider);
  }

  public static EmergencyOptionsRouter newInstance(EmergencyOptionsFragment fragment) {
    return new EmergencyOptionsRouter(fragment);
  }
}
