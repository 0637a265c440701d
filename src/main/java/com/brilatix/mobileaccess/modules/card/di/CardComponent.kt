/*
 * Dagger component for the card screen. It is screen-scoped, fed by the app component and
 * MobileAccessModule, and built by a factory that binds the fragment itself into the graph.
 */
package com.brilatix.mobileaccess.modules.card.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MobileAccessModule::class])
interface CardComponent {
    fun inject(fragment: CardFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: CardFragment): CardComponent
    }
}

/** The application gives the screen its component. */
interface CardComponentProvider {
    /**
     * Implemented by the application object, which CardFragment casts its application context to.
     */
    fun provideCardComponent(fragment: CardFragment): CardComponent
}
