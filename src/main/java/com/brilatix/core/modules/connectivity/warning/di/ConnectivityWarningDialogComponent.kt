/*
 * Dagger wiring for the warning dialog. The component gets app-wide bindings from AppComponent and
 * the fragment instance from the factory. It serves the Presenter contract with
 * ConnectivityWarningDialogPresenter, and inject fills the fragment's fields.
 */
package com.brilatix.core.modules.connectivity.warning.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.core.modules.connectivity.warning.contract.ConnectivityWarningDialogContract
import com.brilatix.core.modules.connectivity.warning.presenter.ConnectivityWarningDialogPresenter
import com.brilatix.core.modules.connectivity.warning.view.ConnectivityWarningDialogFragment
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [ConnectivityWarningDialogModule::class])
interface ConnectivityWarningDialogComponent {
    fun inject(fragment: ConnectivityWarningDialogFragment)

    @Component.Factory
    interface Factory {
        // @BindsInstance places the given fragment in the graph; the unannotated appComponent
        // fills the component dependency.
        fun create(appComponent: AppComponent, @BindsInstance fragment: ConnectivityWarningDialogFragment): ConnectivityWarningDialogComponent
    }
}

@Module
interface ConnectivityWarningDialogModule {
    @Binds
    fun bindPresenter(presenter: ConnectivityWarningDialogPresenter): ConnectivityWarningDialogContract.Presenter
}

/**
 * Builds the warning dialog's component; the Application offers it.
 */
interface ConnectivityWarningDialogComponentProvider {
    fun provideConnectivityWarningComponent(fragment: ConnectivityWarningDialogFragment): ConnectivityWarningDialogComponent
}
