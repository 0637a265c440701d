package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.routing.TestRoute

/**
 * Defines a way to parse one or more specific query parameters for a route that uses
 * [com.dorralio.nxtenterprise.routing.TestRoute].
 */
object TestRouteParser {
  /**
   * anyOf tries these in list order and the first match wins. Each one mutates and returns the
   * route it is given, so a key seen twice keeps its last value.
   */
  val queryParserFunList: List<(TestRoute) -> Parser<TestRoute>> = listOf(
    ::whichQueryParser,
    ::whatQueryParser
  )

  /**
   * Builds fresh parsers around the current route on every step. When none of the query parsers
   * matches, flatMapMany stops and keeps the last route that parsed.
   */
  val parseAnyQueryParamFun: (TestRoute) -> Parser<TestRoute> = { route ->
    anyOf(queryParserFunList.map { it(route) })
  }

  /**
   * A [Parser] that handles a specific path (or prefix) with query parameters.
   *
   * NOTE: When the path itself yields no value, start from a default instance so that
   * flatMapMany has a route to pass on to the query parsers.
   *
   * For instance:
   * val path = BaseParsers.parseString("foo")
   *   .then(
   *     // Return a default instance upon success and pass it to the flatMapMany to parse specific
   *     // query parameter(s) for this route, which may or may not exist.
   *     BaseParsers.just(TestRoute())
   *   )
   *   .flatMapMany(parseAnyQueryParamFun)
   *   .before(BaseParsers.parseEndOfInput)
   */
  val testRouteParser: Parser<TestRoute> =
    BaseParsers.parseString("foo")
      .then(
        BaseParsers.parseAnyString
          .flatMap { parsedString ->
            BaseParsers.parseString("baz")
              .then(
                BaseParsers.parseAnyInt.flatMap { parsedInt ->
                  BaseParsers.just(TestRoute(parsedInt, parsedString))
                }
              )
          }
      )
      // Use the updated result to continue passing the result to the next query parser recursively,
      // until there are no more query parser(s) that are able to parse this route.
      .flatMapMany(parseAnyQueryParamFun)
      .before(BaseParsers.parseEndOfInput)

  /**
   * Returns a Parser handling a `TestRoute`'s `which` query argument. Updates the
   * route's `which` property and returns the TestRoute object (instead of a new one)
   * with the parsed property applied to the returned Pair.
   */
  fun whichQueryParser(route: TestRoute): Parser<TestRoute> =
    BaseParsers.parseString("which").then(BaseParsers.parseAnyString.map { parsedValue ->
      route.apply { which = parsedValue }
    })

  /**
   * Returns a Parser handling a `TestRoute`'s `what` query argument. Updates the
   * route's `what` property and returns the TestRoute object (instead of a new one)
   * with the parsed property applied to the returned Pair.
   */
  fun whatQueryParser(route: TestRoute): Parser<TestRoute> =
    BaseParsers.parseString("what").then(BaseParsers.parseAnyInteger.map { parsedValue ->
      route.apply { what = parsedValue }
    })
}
