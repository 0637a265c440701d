package com.dorralio.livesafesdk.interfaces

import com.dorralio.livesafesdk.base.Organization
import com.dorralio.livesafesdk.base.User

/**
 * This interface specifies methods that must be implemented to interact with LS7.
 */
interface Ls7InformationProvider {
    /**
     * the user object
     */
    fun getUser(): User

    /**
     * the organization object
     */
    fun getOrganization(): Organization

    /**
     * what cartel do you want LS7 to check into and out of?
     */
    fun getCartel(): Organization.Cartel

    /**
     * This map represents properties to be used in analytics
     */
    fun analyticsProperties(): Map<String, String>
}
