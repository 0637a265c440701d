/*
 * Dagger graph for the password-change screen, built from the app graph plus the fragment itself;
 * it lists no module, so the fragment's injected fields must come from the app graph.
 */
package com.brilatix.modules.updatepassword.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface UpdatePasswordComponent {
    fun inject(fragment: UpdatePasswordFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: UpdatePasswordFragment): UpdatePasswordComponent
    }
}
