/*
 * Dagger component for the combined web screen, scoped to ScreenScope, with its other bindings
 * from AppComponent.
 */
package com.brilatix.modules.webview.combined.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.webview.combined.view.CombinedWebViewFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface CombinedWebViewComponent {
    fun inject(fragment: CombinedWebViewFragment)

    @Component.Factory
    interface Factory {
        // Binds the concrete CombinedWebViewFragment, unlike the all-modules component, which
        // binds a plain Fragment.
        fun create(appComponent: AppComponent, @BindsInstance fragment: CombinedWebViewFragment): CombinedWebViewComponent
    }
}
