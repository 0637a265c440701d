package com.brilatix.core.modules.router

/**
 * What every screen's router offers: leaving the screen's activity.
 */
interface BaseRouter {
    fun finish()
}
