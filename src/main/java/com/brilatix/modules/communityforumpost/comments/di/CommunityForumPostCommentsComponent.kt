/*
 * Builds the replies screen's Dagger graph. The details fragment is bound as an instance and
 * injected, and CommunityForumPostCommentsRouter is bound as the router, so the router starts
 * activities from that fragment.
 */
package com.brilatix.modules.communityforumpost.comments.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.communityforumpost.comments.router.CommunityForumPostCommentsRouter
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostDetailsFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [CommunityForumPostCommentsModule::class])
interface CommunityForumPostCommentsComponent {
    fun inject(fragment: CommunityForumPostDetailsFragment)

    @Component.Factory
    interface Factory {
        // The fragment calls this in injectDependencies with the application's app component, then
        // calls inject.
        fun create(appComponent: AppComponent, @BindsInstance fragment: CommunityForumPostDetailsFragment): CommunityForumPostCommentsComponent
    }
}

@Module
interface CommunityForumPostCommentsModule {
    @Binds
    fun bindRouter(router: CommunityForumPostCommentsRouter): CommunityForumPostCommentsContract.Router
}
