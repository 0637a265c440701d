/*
 * Screen-scoped Dagger component for the office screen: the factory binds the given fragment on
 * top of the app component's bindings, so OfficeCapacityRouter can be built, and inject fills the
 * fragment's fields.
 */
package com.brilatix.modules.officecapacitynative.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface OfficeCapacityComponent {
    fun inject(fragment: OfficeCapacityFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: OfficeCapacityFragment): OfficeCapacityComponent
    }
}
