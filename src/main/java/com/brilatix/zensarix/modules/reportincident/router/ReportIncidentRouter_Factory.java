/*
 * Supplies ReportIncidentRouter instances for Dagger. On each get() it asks the fragment provider
 * for a ReportIncidentFragment and wraps it in a new router through newInstance.
 */
package com.brilatix.zensarix.modules.reportincident.router;

import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportIncidentRouter_Factory implements Factory<ReportIncidentRouter> {
  public final Provider<ReportIncidentFragment> fragmentProvider;

  public ReportIncidentRouter_Factory(Provider<ReportIncidentFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ReportIncidentRouter get() {
    // The fragment is fetched at call time, so each router is bound to whatever fragment the
    // provider returns at that moment.
    return newInstance(fragmentProvider.get());
  }

  public static ReportIncidentRouter_Factory create(
      Provider<ReportIncidentFragment> fragmentProvider) {
    return new ReportIncidentRouter_Factory(fragmentProvider);
  }

  public static ReportIncidentRouter newInstance(ReportIncidentFragment fragment) {
    return new ReportIncidentRouter(fragment);
  }
}
