package com.dorralio.nxtenterprise.routing

import com.dorralio.nxtenterprise.routing.parse.Parser
import com.dorralio.nxtenterprise.routing.parse.splitUrl
import com.dorralio.nxtenterprise.routing.parse.value
import java.lang.ref.WeakReference

/**
 * Reified A keeps the args type check working despite erasure, and T fixes the parser's result
 * type.
 */
inline fun <reified T : FeatureRoute<A>, reified A> getParserRouter(parser: Parser<T>): Router {
    return object : Router() {
        override fun getFeatureRoute(route: Route, args: Any?): T? {
            val featureRoute = parser.parse(route.url.splitUrl())?.value()
            // args must be of type A and featureRoute must be non null.
            // If we see that args is set, but featureRoute IS null, we're dealing with a data type mismatch.
            // This should be a reason to return null since there is most likely a developer error going on.

            // ex: url is something like https://test.example/:id:Int, and getFeatureRoute is called with args being ":id:String"
            return if (args is A) {
                // Args are held weakly, so the route does not keep them alive after callers drop
                // them.
                featureRoute?.apply {
                    argsWR = WeakReference(args)
                }
            } else {
                // Args that fail the A check are never attached, and the parsed route is returned
                // without them.
                featureRoute
            }
        }
    }
}
