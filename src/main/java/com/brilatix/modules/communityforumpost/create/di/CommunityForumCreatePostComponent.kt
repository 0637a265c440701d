/*
 * Builds the new-post screen's Dagger graph from the app component and the fragment instance. It
 * binds CommunityForumCreatePostRouter as the router, so the router opens links from that
 * fragment.
 */
package com.brilatix.modules.communityforumpost.create.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.router.CommunityForumCreatePostRouter
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CommunityForumCreatePostModule::class])
interface CommunityForumCreatePostComponent {
    fun inject(fragment: CommunityForumCreatePostFragment)

    @Component.Factory
    interface Factory {
        // Called in the fragment's injectDependencies and followed by inject.
        fun create(appComponent: AppComponent, @BindsInstance fragment: CommunityForumCreatePostFragment): CommunityForumCreatePostComponent
    }
}

@Module
interface CommunityForumCreatePostModule {
    @Binds
    fun bindRouter(router: CommunityForumCreatePostRouter): CommunityForumCreatePostContract.Router
}
