package com.brilatix.macmanager.data

/**
 * Stand-in for the app's mobile-access manager interface (`com.brilatix.macmanager`, issue 12, not in the build
 * yet), with the members the settings and profile screens call. [com.brilatix.stubs.access.AccessStandIns] holds
 * the instance those screens get.
 */
interface MACInterface {
    /** Forgets the signed-in user's mobile-access identity and credentials. */
    fun clearUser()

    /** Drops the mobile-access credentials kept on the device. */
    fun clearActiveCredentials()
}
