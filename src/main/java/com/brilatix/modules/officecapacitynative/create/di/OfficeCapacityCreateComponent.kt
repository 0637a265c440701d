/*
 * Screen-scoped Dagger component for the request form: the factory takes the app component and
 * binds the given fragment, so the form's router can be built from it, and inject fills the
 * fragment's fields.
 */
package com.brilatix.modules.officecapacitynative.create.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface OfficeCapacityCreateComponent {
    fun inject(fragment: OfficeCapacityCreateFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: OfficeCapacityCreateFragment): OfficeCapacityCreateComponent
    }
}
