/*
 * Dagger factory for EmergencyOptionsPresenter, which depends on a context, an events listener and
 * a localized strings provider, and takes no router. It stores one provider per dependency,
 * resolves all three inside get, and hands them to newInstance, which calls the constructor in the
 * order context, listener, strings.
 */
package com.brilatix.zensarix.modules.emergencyoptions.presenter;

import android.content.Context;

import com.brilatix.core.di.EmbraceEventsListener;
import com.brilatix.core.services.LocalizedStringsProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EmergencyOptionsPresenter_Factory implements Factory<EmergencyOptionsPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<EmbraceEventsListener> embraceEventsListenerProvider;

  public final Provider<LocalizedStringsProvider> localizationProvider;

  public EmergencyOptionsPresenter_Factory(Provider<Context> contextProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.contextProvider = contextProvider;
    this.embraceEventsListenerProvider = embraceEventsListenerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public EmergencyOptionsPresenter get() {
    // Each call pulls from all three providers and yields a new presenter; if any provider throws,
    // construction stops before the presenter exists.
    return newInstance(contextProvider.get(), embraceEventsListenerProvider.get(), localizationProvider.get());
  }

  public static EmergencyOptionsPresenter_Factory create(Provider<Context> contextProvider,
      Provider<EmbraceEventsListener> embraceEventsListenerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new EmergencyOptionsPresenter_Factory(contextProvider, embraceEventsListenerProvider, localizationProvider);
  }

  public static EmergencyOptionsPresenter newInstance(Context context,
      EmbraceEventsListener embraceEventsListener, LocalizedStringsProvider localizationProvider) {
    return new EmergencyOptionsPresenter(context, embraceEventsListener, localizationProvider);
  }
}
