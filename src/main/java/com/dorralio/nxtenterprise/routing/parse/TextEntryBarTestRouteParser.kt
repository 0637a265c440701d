/*
 * Parses the path literal "textEntryBarTest" into a new TextEntryBarTestRoute, runs
 * query-parameter parsers over that route, then requires end of input.
 */
package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.customviews.textentry.testscreen.TextEntryBarTestRoute

/**
 * A parser that constructs typesafe routes out of URLs
 */
object TextEntryBarTestRouteParser {
    val queryParserFunList = listOf<TextEntryBarTestRoute.() -> Parser<TextEntryBarTestRoute>>()
    /**
     * Applies each function in queryParserFunList to the current route and offers the resulting
     * parsers as alternatives through anyOf.
     */
    val parseAnyQueryParamFun = { route: TextEntryBarTestRoute ->
        anyOf<TextEntryBarTestRoute>(queryParserFunList.map { it(route) })
    }

    val textEntryBarTestRouteParser: Parser<TextEntryBarTestRoute> = BaseParsers.run {
        parseString("textEntryBarTest")
            .then(just(TextEntryBarTestRoute()))
            .flatMapMany(parseAnyQueryParamFun)
            .before(parseEndOfInput)
    }
}
