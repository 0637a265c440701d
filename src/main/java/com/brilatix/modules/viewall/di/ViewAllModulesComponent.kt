/*
 * Dagger component for the all-modules screen, scoped to ScreenScope, taking its other bindings
 * from AppComponent.
 */
package com.brilatix.modules.viewall.di

import androidx.fragment.app.Fragment
import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.viewall.view.ViewAllModulesFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface ViewAllModulesComponent {
    fun inject(fragment: ViewAllModulesFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as a plain Fragment, the type the router's constructor asks for.
        fun create(appComponent: AppComponent, @BindsInstance fragment: Fragment): ViewAllModulesComponent
    }
}
