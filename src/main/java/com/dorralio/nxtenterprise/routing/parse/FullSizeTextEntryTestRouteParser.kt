/*
 * Recognizes the fullSizeTextEntryTest route. It matches that keyword, supplies a default
 * FullSizeTextEntryTestRoute, runs the query stage through parseAnyQueryParamFun, and then
 * requires end of input. The query parser list is empty, so anyOf receives no alternatives.
 */
package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.routing.parse.BaseParsers.just
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseEndOfInput
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseString

object FullSizeTextEntryTestRouteParser {

    val queryParserFunList: List<Fun<com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestRoute, Parser<com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestRoute>>> = listOf()

    /**
     * Maps each list entry over the route being built, so any query parser added later acts on
     * that same instance.
     */
    val parseAnyQueryParamFun = fun(route: com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestRoute): Parser<com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestRoute> {
        return anyOf(queryParserFunList.map { it(route) })
    }

    val fullSizeTextEntryTestRouteParser: Parser<com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestRoute> = parseString("fullSizeTextEntryTest")
        .then(just(com.dorralio.nxtenterprise.customviews.textentry.testscreen.FullSizeTextEntryTestRoute()))
        .flatMapMany(parseAnyQueryParamFun)
        .before(parseEndOfInput)
}
