/*
 * Dagger graph for the SSO sign-in screen, built from the app graph plus the fragment itself,
 * which SsoRouter's injected constructor needs; it lists no module.
 */
package com.brilatix.modules.sso.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.sso.view.SsoSignInFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface SsoComponent {
    fun inject(fragment: SsoSignInFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: SsoSignInFragment): SsoComponent
    }
}
