/*
 * Supplies TakeActionPresenter instances to Dagger by holding one provider per constructor
 * dependency; on each request it pulls a value from every provider and passes them to the
 * presenter constructor. The static create method wraps providers in a factory, while newInstance
 * builds a presenter straight from already resolved values, so a caller can skip providers
 * entirely. Each get call makes a new presenter, and whether its dependencies are shared depends
 * only on how the supplied providers behave.
 */
package com.brilatix.zensarix.modules.action.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultModuleCustomizationsProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.zensarix.modules.action.contract.TakeActionContract;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TakeActionPresenter_Factory implements Factory<TakeActionPresenter> {
  public final Provider<TakeActionContract.Router> routerProvider;

  public final Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider;

  public final Provider<Context> contextProvider;

  public final Provider<LocalizedStringsProvider> localizationProvider;

  public TakeActionPresenter_Factory(Provider<TakeActionContract.Router> routerProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider, Provider<LocalizedStringsProvider> localizationProvider) {
    this.routerProvider = routerProvider;
    this.defaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider;
    this.contextProvider = contextProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public TakeActionPresenter get() {
    // Fetches a value from each of the four providers at call time, so nothing is resolved when
    // the factory itself is built.
    return newInstance(routerProvider.get(), defaultModuleCustomizationsProvider.get(), contextProvider.get(), localizationProvider.get());
  }

  public static TakeActionPresenter_Factory create(
      Provider<TakeActionContract.Router> routerProvider,
      Provider<DefaultModuleCustomizationsProvider> defaultModuleCustomizationsProvider,
      Provider<Context> contextProvider, Provider<LocalizedStringsProvider> localizationProvider) {
    return new TakeActionPresenter_Factory(routerProvider, defaultModuleCustomizationsProvider, contextProvider, localizationProvider);
  }

  public static TakeActionPresenter newInstance(TakeActionContract.Router router,
      DefaultModuleCustomizationsProvider defaultModuleCustomizationsProvider, Context context,
      LocalizedStringsProvider localizationProvider) {
    return new TakeActionPresenter(router, defaultModuleCustomizationsProvider, context, localizationProvider);
  }
}
