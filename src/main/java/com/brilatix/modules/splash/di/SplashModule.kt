/*
 * Binds SplashRouter as the splash contract's Router, so any injection point asking for the
 * interface receives the router.
 */
package com.brilatix.modules.splash.di

import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.modules.splash.router.SplashRouter
import dagger.Binds
import dagger.Module

@Module
interface SplashModule {
    @Binds
    fun bindRouter(router: SplashRouter): SplashContract.Router
}
