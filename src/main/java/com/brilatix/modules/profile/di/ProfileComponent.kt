/*
 * Builds the profile screen's graph in ScreenScope. AppComponent supplies app-wide objects and
 * ProfileModule and MobileAccessModule add screen ones; the factory binds the ProfileFragment so
 * that ProfileRouter, which takes it in its constructor, can be built.
 */
package com.brilatix.modules.profile.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.modules.profile.router.ProfileRouter
import com.brilatix.modules.profile.view.ProfileFragment
import com.brilatix.mobileaccess.di.MobileAccessModule
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ProfileModule::class, MobileAccessModule::class])
interface ProfileComponent {
    fun inject(fragment: ProfileFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: ProfileFragment): ProfileComponent
    }
}

@Module
interface ProfileModule {
    /**
     * Requests for ProfileContract.Router receive a ProfileRouter.
     */
    @Binds
    fun bindRouter(router: ProfileRouter): ProfileContract.Router
}
