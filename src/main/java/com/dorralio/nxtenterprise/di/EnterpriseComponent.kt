/*
 * Dagger subcomponent in EnterpriseScope, built by its Factory from an EnterpriseDaggerModule and
 * reached through a shared static instance.
 */
package com.dorralio.nxtenterprise.di

import com.dorralio.nxtenterprise.location.LocationDelegateWithExpandedGoogleMapAndPlacesAutocomplete
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import dagger.Subcomponent

@EnterpriseScope
@Subcomponent(modules = [EnterpriseDaggerModule::class])
interface EnterpriseComponent {
    companion object {
        /**
         * Because instance is lateinit, reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: EnterpriseComponent
    }

    @Subcomponent.Factory
    interface Factory {
        fun make(enterpriseDaggerModule: EnterpriseDaggerModule): EnterpriseComponent
    }

    /**
     * These members-injection methods fill the injected fields of the two receiver types.
     */
    fun inject(locationDelegateWithExpandedGoogleMapAndPlacesAutocomplete: LocationDelegateWithExpandedGoogleMapAndPlacesAutocomplete)
    fun inject(lsActivityWrapperInjectionReceiver: LsActivityWrapper.InjectionReceiver)
}
