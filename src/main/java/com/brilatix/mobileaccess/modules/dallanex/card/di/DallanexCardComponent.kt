/*
 * Dagger component for the Dallanex reader screen. It is screen-scoped, resolves through the app
 * component and MobileAccessModule, and its factory binds the fragment into the graph.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MobileAccessModule::class])
interface DallanexCardComponent {
    fun inject(fragment: DallanexCardFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: DallanexCardFragment): DallanexCardComponent
    }
}

/** The application gives the screen its component. */
interface DallanexCardComponentProvider {
    /**
     * Implemented at application level to build a component for each fragment passed in.
     */
    fun provideDallanexCardComponent(fragment: DallanexCardFragment): DallanexCardComponent
}
