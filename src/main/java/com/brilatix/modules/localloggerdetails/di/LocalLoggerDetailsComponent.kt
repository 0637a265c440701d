/*
 * Screen-scoped Dagger component that injects the log details fragment. It depends on the app
 * component and binds the fragment instance itself, so classes such as the router can receive it.
 */
package com.brilatix.modules.localloggerdetails.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.modules.localloggerdetails.view.LocalLoggerDetailsFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class])
interface LocalLoggerDetailsComponent {
    fun inject(fragment: LocalLoggerDetailsFragment)

    @Component.Factory
    interface Factory {
        fun create(appComponent: AppComponent, @BindsInstance fragment: LocalLoggerDetailsFragment): LocalLoggerDetailsComponent
    }
}
