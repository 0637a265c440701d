/*
 * Registers one Router per route parser with RouteManager and defines each of those routers. Every
 * router splits the route's URL with splitUrl, parses it with its own parser and unwraps the
 * result with value(); a failed parse gives null. When args are supplied, the router checks them
 * against the one argument type its route expects and, on a match, attaches them to the feature
 * route as a WeakReference in argsWR. Null args skip the check and return the parsed route as
 * value() produced it.
 */
package com.dorralio.nxtenterprise.routes

import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.customviews.optionsmenu.OptionsMenuArgs
import com.dorralio.nxtenterprise.media.AttachmentScreen
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.routing.Router
import com.dorralio.nxtenterprise.routing.TestArgs
import com.dorralio.nxtenterprise.routing.parse.AttachmentRouteParser
import com.dorralio.nxtenterprise.routing.parse.FullSizeTextEntryTestRouteParser
import com.dorralio.nxtenterprise.routing.parse.InheritedTestRouteParser
import com.dorralio.nxtenterprise.routing.parse.OptionsMenuScreenFeatureRouteParser
import com.dorralio.nxtenterprise.routing.parse.TestRouteParser
import com.dorralio.nxtenterprise.routing.parse.TestRouteWithArgsParser
import com.dorralio.nxtenterprise.routing.parse.TextEntryBarTestRouteParser
import com.dorralio.nxtenterprise.routing.parse.TextEntryTestRouteParser
import com.dorralio.nxtenterprise.routing.parse.splitUrl
import com.dorralio.nxtenterprise.routing.parse.value
import java.lang.ref.WeakReference

/**
 * Registers the eight routers defined below, in the order listed; they are top-level vals, so each
 * call hands RouteManager the same instances.
 */
fun registerNxtenterpriseRouters() {

    RouteManager.registerRoute(inheritedTestRouteParserRouter)

    RouteManager.registerRoute(testRouteParserRouter)

    RouteManager.registerRoute(testRouteWithArgsParserRouter)

    RouteManager.registerRoute(attachmentRouteParserRouter)

    RouteManager.registerRoute(optionsMenuScreenFeatureRouteParserRouter)

    RouteManager.registerRoute(fullSizeTextEntryTestRouteParserRouter)

    RouteManager.registerRoute(textEntryTestRouteParserRouter)

    RouteManager.registerRoute(textEntryBarTestRouteParserRouter)
}

// Each router returns null when args of the wrong type are passed
val inheritedTestRouteParserRouter = object : Router() {
    // The parser instance is read once, when this object is created, and reused for every lookup.
    val inheritedTestRouteParser = InheritedTestRouteParser.inheritedTestRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        // The args check runs only after a successful parse, so a URL this parser rejects gives
        // null whatever the args are.
        return if (args != null) {
            // Example: a matching URL with args = NoArgs gives the route with argsWR pointing at
            // those args, while the same URL with a TestArgs instance gives null.
            inheritedTestRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                if (args is NoArgs) {
                    // A WeakReference does not keep args alive, so argsWR can read as cleared once
                    // nothing else holds them.
                    argsWR = WeakReference(args)
                } else {
                    // Because apply's lambda is inline, this return leaves getFeatureRoute itself
                    // and discards the parsed route instead of returning it without args.
                    return null
                }
            }
        } else {
            // Null args skip the type check, and argsWR stays as value() left it.
            inheritedTestRouteParser.parse(route.url.splitUrl())?.value()
        }
    }

}

/**
 * Same shape as the router above, backed by TestRouteParser and also expecting NoArgs.
 */
val testRouteParserRouter = object : Router() {
    val testRouteParser = TestRouteParser.testRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            testRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                if (args is NoArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            testRouteParser.parse(route.url.splitUrl())?.value()
        }
    }

}

val testRouteWithArgsParserRouter = object : Router() {
    val testRouteWithArgsParser = TestRouteWithArgsParser.testRouteWithArgsParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            testRouteWithArgsParser.parse(route.url.splitUrl())?.value()?.apply {
                // Only TestArgs are accepted here, so NoArgs passed to this route gives null.
                if (args is TestArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            // The parse is repeated in this branch rather than shared, so both paths give null for
            // a URL the parser rejects.
            testRouteWithArgsParser.parse(route.url.splitUrl())
                ?.value()
        }
    }

}

val attachmentRouteParserRouter = object : Router() {

    val attachmentRouteParser = AttachmentRouteParser.attachmentRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            attachmentRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                // Accepts only AttachmentScreen.AttachmentArgs; any other non-null args, including
                // NoArgs, give null.
                if (args is AttachmentScreen.AttachmentArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            attachmentRouteParser.parse(route.url.splitUrl())?.value()
        }
    }
}

val optionsMenuScreenFeatureRouteParserRouter = object : Router() {

    val optionsMenuScreenFeatureRouteParser = OptionsMenuScreenFeatureRouteParser.optionsMenuScreenFeatureRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            optionsMenuScreenFeatureRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                // Options menu routes need OptionsMenuArgs, and any other args give null.
                if (args is OptionsMenuArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            optionsMenuScreenFeatureRouteParser.parse(route.url.splitUrl())?.value()
        }
    }
}

/**
 * This router and the two text entry routers below all expect NoArgs, like the first two routers.
 */
val fullSizeTextEntryTestRouteParserRouter = object : Router() {

    val fullSizeTextEntryTestRouteParser = FullSizeTextEntryTestRouteParser.fullSizeTextEntryTestRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            fullSizeTextEntryTestRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                if (args is NoArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            fullSizeTextEntryTestRouteParser.parse(route.url.splitUrl())?.value()
        }
    }
}

val textEntryTestRouteParserRouter = object : Router() {

    val textEntryTestRouteParser = TextEntryTestRouteParser.textEntryTestRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            textEntryTestRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                if (args is NoArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            textEntryTestRouteParser.parse(route.url.splitUrl())?.value()
        }
    }
}

val textEntryBarTestRouteParserRouter = object : Router() {
    val textEntryBarTestRouteParser = TextEntryBarTestRouteParser.textEntryBarTestRouteParser

    override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? {
        return if (args != null) {
            textEntryBarTestRouteParser.parse(route.url.splitUrl())?.value()?.apply {
                // For the text entry bar route, any argument other than NoArgs makes the lookup
                // return null even when the URL parses.
                if (args is NoArgs) {
                    argsWR = WeakReference(args)
                } else {
                    return null
                }
            }
        } else {
            textEntryBarTestRouteParser.parse(route.url.splitUrl())?.value()
        }
    }
}
