/*
 * Parses the path foo, any string, baz, any int into a new InheritedTestRoute, then applies the
 * why, which and what query parsers, then requires end of input. parseAnyQueryParamFun binds each
 * entry of queryParserFunList to the route just built and joins them with anyOf. Each query parser
 * assigns its parsed value onto that route and returns the same object. The constructor takes the
 * int before the string, so foo, hello, baz, 42 yields InheritedTestRoute(42, "hello").
 */
package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.routing.parse.BaseParsers.just
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseAnyInt
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseAnyInteger
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseAnyString
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseEndOfInput
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseString

object InheritedTestRouteParser {

    val queryParserFunList: List<Fun<com.dorralio.nxtenterprise.routing.InheritedTestRoute, Parser<com.dorralio.nxtenterprise.routing.InheritedTestRoute>>> = listOf(
        ::whyQueryParser,
        ::whichQueryParser,
        ::whatQueryParser
    )

    /**
     * The route passed in is the one built from the path segments, so every query parser writes
     * its field onto that object.
     */
    val parseAnyQueryParamFun = fun(route: com.dorralio.nxtenterprise.routing.InheritedTestRoute): Parser<com.dorralio.nxtenterprise.routing.InheritedTestRoute> {
        return anyOf(queryParserFunList.map { it(route) })
    }

    fun whatQueryParser(
        route: com.dorralio.nxtenterprise.routing.InheritedTestRoute
    ): Parser<com.dorralio.nxtenterprise.routing.InheritedTestRoute> {
        // The what parameter reads with parseAnyInteger, while the int path segment uses
        // parseAnyInt.
        return parseString("what").then(parseAnyInteger.map { parsedValue ->
            route.what = parsedValue
            route
        })
    }

    fun whichQueryParser(
        route: com.dorralio.nxtenterprise.routing.InheritedTestRoute
    ): Parser<com.dorralio.nxtenterprise.routing.InheritedTestRoute> {
        // The which and why parsers both read with parseAnyString and differ only in their keyword
        // and the field they set.
        return parseString("which").then(parseAnyString.map { parsedValue ->
            route.which = parsedValue
            route
        })
    }

    fun whyQueryParser(
        route: com.dorralio.nxtenterprise.routing.InheritedTestRoute
    ): Parser<com.dorralio.nxtenterprise.routing.InheritedTestRoute> {
        return parseString("why").then(parseAnyString.map { parsedValue ->
            route.why = parsedValue
            route
        })
    }

    // Path exposed to the outside
    val inheritedTestRouteParser: Parser<com.dorralio.nxtenterprise.routing.InheritedTestRoute> = parseString("foo")
        .then(parseAnyString.flatMap { bar ->
            parseString("baz")
                .then(parseAnyInt.flatMap { baz ->
                    just(
                        com.dorralio.nxtenterprise.routing.InheritedTestRoute(
                            baz,
                            bar
                        )
                    )
                })
        })
        .flatMapMany(parseAnyQueryParamFun)
        .before(parseEndOfInput)
}
