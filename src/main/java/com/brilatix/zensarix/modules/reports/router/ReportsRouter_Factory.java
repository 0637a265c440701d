/*
 * Creates ReportsRouter objects for Dagger. On each get() it takes a ReportsFragment from its
 * provider and passes it to newInstance. The factory holds only the provider, so every call yields
 * a new router.
 */
package com.brilatix.zensarix.modules.reports.router;

import com.brilatix.zensarix.modules.reports.view.ReportsFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportsRouter_Factory implements Factory<ReportsRouter> {
  public final Provider<ReportsFragment> fragmentProvider;

  public ReportsRouter_Factory(Provider<ReportsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ReportsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static ReportsRouter_Factory create(Provider<ReportsFragment> fragmentProvider) {
    return new ReportsRouter_Factory(fragmentProvider);
  }

  // Can be called directly when a fragment is already at hand, bypassing the provider.
  public static ReportsRouter newInstance(ReportsFragment fragment) {
    return new ReportsRouter(fragment);
  }
}
