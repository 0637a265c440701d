package com.dorralio.nxtenterprise.routing

/**
 * [inlineFun] decides whether the given args are accepted by this router.
 */
class RouterWithInlineFun(val inlineFun: (Any?) -> Boolean) : Router() {
    /**
     * Only the exact url "testRouteWithArgs" resolves, and only when inlineFun accepts args.
     */
    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return when (route.url) {
            "testRouteWithArgs" -> if (inlineFun.invoke(args)) TestRouteWithArgs() else null
            else -> null
        }
    }
}
