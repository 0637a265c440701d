package com.dorralio.nxtenterprise.routing

import androidx.annotation.VisibleForTesting
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import timber.log.Timber

object RouteManager {

    @VisibleForTesting
    val REGISTERED_ROUTES = mutableListOf<Router>()

    fun clearRoutes() {
        REGISTERED_ROUTES.clear()
    }

    fun getFeatureRouteFor(route: Route, args: Any? = null): FeatureRoute<*>? {

        // A route to the screen already in the foreground is ignored.
        if (route.url == BackStack.getForegroundScreen()?.lsUrl) {
            return null
        }

        // Otherwise the first router that resolves the route wins
        return REGISTERED_ROUTES
                .asSequence()
                .mapNotNull { it.getFeatureRoute(route, args) }
                .firstOrNull() ?: null.also { Timber.d("Did not find $route These are the registered routes: $REGISTERED_ROUTES") }
    }

    fun registerRoute(router: Router) {
        // Duplicates are not filtered, so a router registered twice is consulted twice.
        REGISTERED_ROUTES.add(router)
    }
}
