/*
 * Dagger factory for ZensarixParentPresenter, the most heavily wired presenter here, with six
 * dependencies: context, router, default building UUID provider, organization repository,
 * localized strings provider and keys provider. The factory keeps one javax.inject Provider per
 * dependency and defers every lookup to get, so building the factory resolves nothing and each get
 * yields a new presenter. create and newInstance are static entry points: the first wraps
 * providers, the second takes resolved values and calls the constructor directly.
 */
package com.brilatix.zensarix.modules.parent.presenter;

import android.content.Context;

import com.brilatix.core.di.DefaultBuildingUuidProvider;
import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.zensarix.data.di.ZensarixKeysProvider;
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract;
import com.brilatix.zensarix.services.OrganizationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ZensarixParentPresenter_Factory implements Factory<ZensarixParentPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<ZensarixParentContract.Router> routerProvider;

  public final Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider;

  public final Provider<OrganizationRepository> organizationRepositoryProvider;

  public final Provider<LocalizedStringsProvider> localizationProvider;

  public final Provider<ZensarixKeysProvider> zensarixKeysProvider;

  public ZensarixParentPresenter_Factory(Provider<Context> contextProvider,
      Provider<ZensarixParentContract.Router> routerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<ZensarixKeysProvider> zensarixKeysProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.defaultBuildingUuidProvider = defaultBuildingUuidProvider;
    this.organizationRepositoryProvider = organizationRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.zensarixKeysProvider = zensarixKeysProvider;
  }

  @Override
  public ZensarixParentPresenter get() {
    // All six providers are queried on every call, in order from context through keys provider. A
    // failure in any one of them leaves no presenter built, and whether dependencies are shared or
    // fresh depends only on how each provider was bound.
    return newInstance(contextProvider.get(), routerProvider.get(), defaultBuildingUuidProvider.get(), organizationRepositoryProvider.get(), localizationProvider.get(), zensarixKeysProvider.get());
  }

  public static ZensarixParentPresenter_Factory create(Provider<Context> contextProvider,
      Provider<ZensarixParentContract.Router> routerProvider,
      Provider<DefaultBuildingUuidProvider> defaultBuildingUuidProvider,
      Provider<OrganizationRepository> organizationRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<ZensarixKeysProvider> zensarixKeysProvider) {
    return new ZensarixParentPresenter_Factory(contextProvider, routerProvider, defaultBuildingUuidProvider, organizationRepositoryProvider, localizationProvider, zensarixKeysProvider);
  }

  public static ZensarixParentPresenter newInstance(Context context,
      ZensarixParentContract.Router router, DefaultBuildingUuidProvider defaultBuildingUuidProvider,
      OrganizationRepository organizationRepository,
      LocalizedStringsProvider localizationProvider, ZensarixKeysProvider zensarixKeysProvider) {
    // Arguments pass straight to the presenter constructor in its declared order; since all six
    // parameter types differ, a mismatch shows up as a compile error.
    return new ZensarixParentPresenter(context, router, defaultBuildingUuidProvider, organizationRepository, localizationProvider, zensarixKeysProvider);
  }
}
