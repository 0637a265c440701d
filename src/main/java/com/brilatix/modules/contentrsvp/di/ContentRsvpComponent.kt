/*
 * Screen-scoped Dagger component for the RSVP fragment, built from the app component with the
 * fragment bound as an instance, that fills the fragment's @Inject fields.
 */
package com.brilatix.modules.contentrsvp.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.contentrsvp.view.ContentRsvpFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface ContentRsvpComponent {
    fun inject(fragment: ContentRsvpFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: ContentRsvpFragment): ContentRsvpComponent
    }
}
