package com.brilatix.stubs.access

import com.brilatix.macmanager.data.MACInterface
import com.dallanex.kastlecontroller.DallanexInterface
import dagger.Module
import dagger.Provides

/**
 * Stand-ins for the mobile-access SDK managers (issue 12 brings the real ones): one of each for the process,
 * as the SDKs are, handed to the screens that use them through this Dagger module. The mobile-access manager has no
 * BLE reader: it keeps the user and the credentials in memory.
 */
object AccessStandIns {
    class MacManager : MACInterface {
        var user: String? = null
        val activeCredentials = mutableListOf<String>()

        override fun clearUser() {
            user = null
            activeCredentials.clear()
        }

        override fun clearActiveCredentials() {
            activeCredentials.clear()
        }
    }

    val macManager = MacManager()
    val dallanexSdk = DallanexInterface()
}

@Module
object AccessStandInModule {
    @Provides
    fun provideMacManager(): MACInterface = AccessStandIns.macManager

    @Provides
    fun provideDallanexSdk(): DallanexInterface = AccessStandIns.dallanexSdk
}
