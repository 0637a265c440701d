/*
 * Builds the forum screen's Dagger graph from the app component and the fragment instance. It
 * binds CommunityForumRouter as the contract's router, so the router navigates with that same
 * fragment.
 */
package com.brilatix.modules.communityforum.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.modules.communityforum.router.CommunityForumRouter
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CommunityForumModule::class])
interface CommunityForumComponent {
    fun inject(fragment: CommunityForumFragment)

    @Component.Factory
    interface Factory {
        // The fragment calls this from injectDependencies with the application's component, then
        // calls inject.
        fun create(appComponent: AppComponent, @BindsInstance fragment: CommunityForumFragment): CommunityForumComponent
    }
}

@Module
interface CommunityForumModule {
    @Binds
    fun bindRouter(router: CommunityForumRouter): CommunityForumContract.Router
}
