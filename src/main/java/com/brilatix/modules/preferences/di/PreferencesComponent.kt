package com.brilatix.modules.preferences.di

import com.brilatix.app.data.communityforum.repositories.CommunityForumRepositoryImpl
import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.preferences.view.PreferencesFragment
import com.brilatix.services.CommunityForumRepository
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [PreferencesModule::class])
interface PreferencesComponent {
    fun inject(fragment: PreferencesFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: PreferencesFragment): PreferencesComponent
    }
}

@Module
interface PreferencesModule {
    @Binds
    fun bindCommunityForumRepository(impl: CommunityForumRepositoryImpl): CommunityForumRepository
}
