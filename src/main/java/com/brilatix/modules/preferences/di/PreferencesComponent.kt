/*
 * Dagger component for the preferences screen in ScreenScope: it draws app-wide objects from
 * AppComponent and injects PreferencesFragment, whose instance the factory binds into the graph.
 */
package com.brilatix.modules.preferences.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.preferences.view.PreferencesFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface PreferencesComponent {
    fun inject(fragment: PreferencesFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: PreferencesFragment): PreferencesComponent
    }
}
