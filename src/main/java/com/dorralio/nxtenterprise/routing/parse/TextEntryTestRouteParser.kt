/*
 * Parses the path literal "textEntryTest" into a new TextEntryTestRoute, hands it to the
 * query-parameter parsers, then requires end of input.
 */
package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.customviews.textentry.testscreen.TextEntryTestRoute

/**
 * A parser that constructs typesafe routes out of URLs
 */
object TextEntryTestRouteParser {
    val queryParserFunList = listOf<TextEntryTestRoute.() -> Parser<TextEntryTestRoute>>()
    val parseAnyQueryParamFun = { route: TextEntryTestRoute ->
        anyOf<TextEntryTestRoute>(queryParserFunList.map { it(route) })
    }

    /**
     * As a val in an object, this parser is built once, when TextEntryTestRouteParser is first
     * initialized.
     */
    val textEntryTestRouteParser: Parser<TextEntryTestRoute> = BaseParsers.run {
        parseString("textEntryTest")
            .then(just(TextEntryTestRoute()))
            .flatMapMany(parseAnyQueryParamFun)
            .before(parseEndOfInput)
    }
}
