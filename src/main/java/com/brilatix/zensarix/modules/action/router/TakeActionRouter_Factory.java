/*
 * Dagger factory that builds a TakeActionRouter around the TakeActionFragment from its single
 * provider. create wraps a provider in a factory, newInstance takes a fragment directly, and get
 * resolves the fragment only when called and returns a new router each time.
 */
package com.brilatix.zensarix.modules.action.router;

import com.brilatix.zensarix.modules.action.view.TakeActionFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TakeActionRouter_Factory implements Factory<TakeActionRouter> {
  public final Provider<TakeActionFragment> fragmentProvider;

  public TakeActionRouter_Factory(Provider<TakeActionFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public TakeActionRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static TakeActionRouter_Factory create(Provider<TakeActionFragment> fragmentProvider) {
    return new TakeActionRouter_Factory(fragmentProvider);
  }

  public static TakeActionRouter newInstance(TakeActionFragment fragment) {
    return new TakeActionRouter(fragment);
  }
}
