/*
 * The home-screen configuration as a Single, plus a synchronous flag for spotlights.
 */
package com.brilatix.utils.homescreenconfigprovider

import com.brilatix.entities.homecontent.config.HomeContentConfigEntity
import io.reactivex.Single

interface HomeScreenConfigProvider {
    fun loadConfig(): Single<HomeContentConfigEntity>

    fun isSpotlightsEnabled(): Boolean
}
