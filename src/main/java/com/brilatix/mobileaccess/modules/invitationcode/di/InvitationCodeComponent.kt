/*
 * Dagger wiring for the invitation-code screen: the component draws shared objects from
 * AppComponent and MobileAccessModule and injects InvitationCodeFragment.
 */
package com.brilatix.mobileaccess.modules.invitationcode.di

import com.brilatix.app.di.AppComponent
import com.brilatix.core.di.ScreenScope
import com.brilatix.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules.invitationcode.view.InvitationCodeFragment
import dagger.BindsInstance
import dagger.Component

@ScreenScope
@Component(dependencies = [AppComponent::class], modules = [MobileAccessModule::class])
interface InvitationCodeComponent {
    fun inject(fragment: InvitationCodeFragment)

    @Component.Factory
    interface Factory {
        // The fragment is bound as an instance, so anything in this graph can take
        // InvitationCodeFragment as a constructor argument.
        fun create(appComponent: AppComponent, @BindsInstance fragment: InvitationCodeFragment): InvitationCodeComponent
    }
}

/** The application gives the screen its component. */
interface InvitationCodeComponentProvider {
    fun provideInvitationCodeComponent(fragment: InvitationCodeFragment): InvitationCodeComponent
}
