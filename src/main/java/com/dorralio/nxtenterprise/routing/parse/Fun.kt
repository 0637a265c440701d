package com.dorralio.nxtenterprise.routing.parse

/** A one-argument function, as the route parsers name their query-parser builders. */
typealias Fun<A, B> = (A) -> B
