/*
 * Resolves a Route plus args to a FeatureRoute or null; RouteManager takes the first non-null
 * result.
 */
package com.dorralio.nxtenterprise.routing

abstract class Router {
    abstract fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>?
}
