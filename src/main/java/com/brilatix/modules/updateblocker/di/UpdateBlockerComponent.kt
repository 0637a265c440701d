/*
 * Dagger graph for the update-blocker screen, built from the app graph plus the fragment itself;
 * the presenter's LocalizedStringsProvider and SharedPreferences have to come from the app graph.
 */
package com.brilatix.modules.updateblocker.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface UpdateBlockerComponent {
    fun inject(fragment: UpdateBlockerFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: UpdateBlockerFragment): UpdateBlockerComponent
    }
}
