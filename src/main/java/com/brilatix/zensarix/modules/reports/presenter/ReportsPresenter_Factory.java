/*
 * Builds ReportsPresenter objects for Dagger from a single router provider. get() resolves the
 * router and hands it to newInstance, which calls the presenter's constructor; create() and
 * newInstance are static entry points to the same path.
 */
package com.brilatix.zensarix.modules.reports.presenter;

import com.brilatix.zensarix.modules.reports.contract.ReportsContract;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportsPresenter_Factory implements Factory<ReportsPresenter> {
  public final Provider<ReportsContract.Router> routerProvider;

  public ReportsPresenter_Factory(Provider<ReportsContract.Router> routerProvider) {
    this.routerProvider = routerProvider;
  }

  @Override
  public ReportsPresenter get() {
    // The router is resolved on every call, so each presenter is new and gets whatever router the
    // provider returns at that moment.
    return newInstance(routerProvider.get());
  }

  public static ReportsPresenter_Factory create(
      Provider<ReportsContract.Router> routerProvider) {
    return new ReportsPresenter_Factory(routerProvider);
  }

  public static ReportsPresenter newInstance(ReportsContract.Router router) {
    return new ReportsPresenter(router);
  }
}
