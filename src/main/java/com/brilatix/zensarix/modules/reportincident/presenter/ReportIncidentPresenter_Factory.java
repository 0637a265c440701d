/*
 * Builds ReportIncidentPresenter objects for Dagger. The constructor, or create(), stores four
 * providers. Each get() asks every provider for a value and passes the values to newInstance, in
 * the order context, router, events listener, localization; newInstance calls the presenter's
 * constructor. The factory keeps no presenter of its own, so every get() returns a new one, and
 * any reuse has to come from whatever wraps this factory.
 */
package com.brilatix.zensarix.modules.reportincident.presenter;

import android.content.Context;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReportIncidentPresenter_Factory implements Factory<ReportIncidentPresenter> {
  // The providers are only stored at construction and are read on every get(), so the presenter
  // receives whatever they return at that moment.
  public final Provider<Context> contextProvider;

  public final Provider<ReportIncidentContract.Router> routerProvider;

  public final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  public final Provider<LocalizedStringsProvider> localizationProvider;

  public ReportIncidentPresenter_Factory(Provider<Context> contextProvider,
      Provider<ReportIncidentContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ReportIncidentPresenter get() {
    // Java evaluates arguments left to right, so the providers are queried in this order. A
    // provider that throws stops construction before the later providers run.
    return newInstance(contextProvider.get(), routerProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get());
  }

  public static ReportIncidentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<ReportIncidentContract.Router> routerProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new ReportIncidentPresenter_Factory(contextProvider, routerProvider, embraceEventsListenerProvider, localizationProvider);
  }

  // Lets a caller that already holds all four dependencies build a presenter without going through
  // providers.
  public static ReportIncidentPresenter newInstance(Context context,
      ReportIncidentContract.Router router, EmbraceEventsListener embraceEventsListener,
      LocalizedStringsProvider localizedStringsProvider) {
    return new ReportIncidentPresenter(context, router, embraceEventsListener, localizedStringsProvider);
  }
}
