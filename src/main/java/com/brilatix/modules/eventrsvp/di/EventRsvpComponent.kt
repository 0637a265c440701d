/*
 * Screen-scoped Dagger component for the event RSVP screen. It takes app-wide bindings from
 * AppComponent and the fragment itself as an instance binding, then injects that fragment.
 */
package com.brilatix.modules.eventrsvp.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.eventrsvp.view.EventRsvpFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface EventRsvpComponent {
    fun inject(fragment: EventRsvpFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: EventRsvpFragment): EventRsvpComponent
    }
}
