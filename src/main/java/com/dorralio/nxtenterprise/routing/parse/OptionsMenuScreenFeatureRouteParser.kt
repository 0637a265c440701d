/*
 * Recognizes the optionsmenu route, which defines no query parameters. It matches the keyword,
 * supplies a default OptionsMenuScreenFeatureRoute, runs an empty query stage, and then requires
 * end of input.
 */
package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.customviews.optionsmenu.OptionsMenuScreenFeatureRoute
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.just
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseEndOfInput
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseString

object OptionsMenuScreenFeatureRouteParser {

    val queryParserFunList: List<Fun<OptionsMenuScreenFeatureRoute, Parser<OptionsMenuScreenFeatureRoute>>> = listOf()

    val parseAnyQueryParamFun = fun(route: OptionsMenuScreenFeatureRoute): Parser<OptionsMenuScreenFeatureRoute> {
        return anyOf(queryParserFunList.map { it(route) })
    }

    /**
     * The route is constructed once, when this object initializes, not on each parse; the query
     * stage receives that instance.
     */
    val optionsMenuScreenFeatureRouteParser: Parser<OptionsMenuScreenFeatureRoute> = parseString("optionsmenu")
        .then(just(OptionsMenuScreenFeatureRoute()))
        .flatMapMany(parseAnyQueryParamFun)
        .before(parseEndOfInput)
}
