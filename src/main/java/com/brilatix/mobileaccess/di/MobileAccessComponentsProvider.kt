/*
 * Builds each access screen's Dagger component from the shared AppComponent and the fragment that
 * asks for it. The interface joins the seven per-screen provider interfaces and gives each of
 * their methods a default body, so an implementor has only to supply component. Every call creates
 * a fresh component through the generated factory, passing component first and the fragment
 * second.
 */
package com.brilatix.mobileaccess.di

import com.brilatix.app.di.AppComponent
import com.brilatix.mobileaccess.modules._switch.di.DaggerMobileAccessSwitchComponent
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponentProvider
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import com.brilatix.mobileaccess.modules.card.di.CardComponentProvider
import com.brilatix.mobileaccess.modules.card.di.DaggerCardComponent
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.dallanex.card.di.DaggerDallanexCardComponent
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardComponentProvider
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.invitationcode.di.DaggerInvitationCodeComponent
import com.brilatix.mobileaccess.modules.invitationcode.di.InvitationCodeComponentProvider
import com.brilatix.mobileaccess.modules.invitationcode.view.InvitationCodeFragment
import com.brilatix.mobileaccess.modules.parent.di.DaggerMobileAccessParentComponent
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponentProvider
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import com.brilatix.mobileaccess.modules.proxy.di.DaggerProxyMobileAccessComponent
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponentProvider
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment
import com.brilatix.mobileaccess.modules.requestaccess.di.DaggerMobileRequestAccessComponent
import com.brilatix.mobileaccess.modules.requestaccess.di.MobileRequestAccessComponentProvider
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment

/**
 * Every access screen's component, built over the app's component; the application implements it.
 */
interface MobileAccessComponentsProvider : MobileAccessParentComponentProvider, MobileAccessSwitchComponentProvider,
    CardComponentProvider, MobileRequestAccessComponentProvider, InvitationCodeComponentProvider,
    DallanexCardComponentProvider, ProxyMobileAccessComponentProvider {

    /**
     * Read again on each provide call and handed to every factory, so it must be ready before the
     * first screen asks for its component.
     */
    val component: AppComponent

    /**
     * Results are not cached: asking twice for the same fragment builds two separate components.
     */
    override fun provideMobileAccessParentComponent(fragment: MobileAccessParentFragment) =
        DaggerMobileAccessParentComponent.factory().create(component, fragment)

    override fun provideMobileAccessSwitchComponent(fragment: MobileAccessSwitchFragment) =
        DaggerMobileAccessSwitchComponent.factory().create(component, fragment)

    /**
     * Same pattern on one line: the factory takes the app component and the card fragment and
     * returns a new component.
     */
    override fun provideCardComponent(fragment: CardFragment) = DaggerCardComponent.factory().create(component, fragment)

    /**
     * The method name and the generated component's name differ (RequestAccess and
     * MobileRequestAccess); both must match the declarations in the requestaccess di package.
     */
    override fun provideRequestAccessComponent(fragment: RequestAccessFragment) =
        DaggerMobileRequestAccessComponent.factory().create(component, fragment)

    override fun provideInvitationCodeComponent(fragment: InvitationCodeFragment) =
        DaggerInvitationCodeComponent.factory().create(component, fragment)

    override fun provideDallanexCardComponent(fragment: DallanexCardFragment) =
        DaggerDallanexCardComponent.factory().create(component, fragment)

    /**
     * Each call again gives a new component bound to the given proxy fragment.
     */
    override fun provideProxyMobileAccessComponent(fragment: ProxyMobileAccessFragment) =
        DaggerProxyMobileAccessComponent.factory().create(component, fragment)
}

