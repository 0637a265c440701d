package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.routing.TestRouteWithArgs

/**
 * Defines a way to parse one or more specific query parameters for a route that uses
 * [com.dorralio.nxtenterprise.routing.TestRouteWithArgs].
 */
object TestRouteWithArgsParser {
  /**
   * The list is empty, so anyOf always fails and flatMapMany keeps the path result. Any trailing
   * query tokens then fail parseEndOfInput.
   */
  val queryParserFunList: List<(TestRouteWithArgs) -> Parser<TestRouteWithArgs>> =
    listOf()

  /**
   * Kept in the same shape as TestRouteParser so that adding a query parser only touches the list.
   */
  val parseAnyQueryParamFun: (TestRouteWithArgs) -> Parser<TestRouteWithArgs> = { route ->
    anyOf(queryParserFunList.map { it(route) })
  }

  /**
   * A [Parser] that handles a specific path (or prefix) with query parameters.
   *
   * Refer to the NOTE on [TestRouteParser.testRouteParser] for why the initial parse instance
   * has a default instance, ie, `BaseParsers.just(TestRouteWithArgs())`.
   */
  val testRouteWithArgsParser: Parser<TestRouteWithArgs> =
    BaseParsers.parseString("testRouteWithArgs")
      .then(BaseParsers.just(TestRouteWithArgs()))
      .flatMapMany(parseAnyQueryParamFun)
      .before(BaseParsers.parseEndOfInput)
}
