/*
 * Dagger factory producing a ZensarixParentRouter tied to the ZensarixParentFragment its provider
 * supplies. The fragment is fetched only when get runs, and each get builds a new router. The
 * static newInstance lets a caller pass an already resolved fragment without going through a
 * provider.
 */
package com.brilatix.zensarix.modules.parent.router;

import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ZensarixParentRouter_Factory implements Factory<ZensarixParentRouter> {
  public final Provider<ZensarixParentFragment> fragmentProvider;

  public ZensarixParentRouter_Factory(Provider<ZensarixParentFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ZensarixParentRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ZensarixParentRouter_Factory create(
      Provider<ZensarixParentFragment> fragmentProvider) {
    return new ZensarixParentRouter_Factory(fragmentProvider);
  }

  public static ZensarixParentRouter newInstance(ZensarixParentFragment fragment) {
    return new ZensarixParentRouter(fragment);
  }
}
