/*
 * Builds the post screen's Dagger graph. It binds the given post fragment as an instance and
 * CommunityForumPostRouter as the router, so navigation runs through that fragment's parent
 * fragment manager.
 */
package com.brilatix.modules.communityforumpost.details.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.modules.communityforumpost.details.router.CommunityForumPostRouter
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CommunityForumPostModule::class])
interface CommunityForumPostComponent {
    fun inject(fragment: CommunityForumPostFragment)

    @Component.Factory
    interface Factory {
        // create takes the app component and the fragment; inject must follow before the
        // fragment's fields are filled.
        fun create(appComponent: AppComponent, @BindsInstance fragment: CommunityForumPostFragment): CommunityForumPostComponent
    }
}

@Module
interface CommunityForumPostModule {
    @Binds
    fun bindRouter(router: CommunityForumPostRouter): CommunityForumPostContract.Router
}
