/*
 * Wires the Take action tab through Dagger. The Factory takes the app-wide AppComponent, whose
 * exposed objects become available here, plus the fragment instance itself, and the built
 * component injects that fragment. TakeActionModule makes TakeActionRouter the object handed out
 * wherever TakeActionContract.Router is requested.
 */
package com.brilatix.zensarix.modules.action.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import com.brilatix.zensarix.modules.action.router.TakeActionRouter
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

/**
 * Any ScreenScope-scoped binding in this graph is created once per component instance, so it lives
 * as long as the component built for the fragment.
 */
@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [TakeActionModule::class])
interface TakeActionComponent {
    fun inject(fragment: TakeActionFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: TakeActionFragment): TakeActionComponent
    }
}

@Module
interface TakeActionModule {
    @Binds
    fun bindRouter(router: TakeActionRouter): TakeActionContract.Router
}

/**
 * The application gives the "Take action" tab its component.
 */
interface TakeActionComponentProvider {
    fun provideTakeActionComponent(fragment: TakeActionFragment): TakeActionComponent
}
