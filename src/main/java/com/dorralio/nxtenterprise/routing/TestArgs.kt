/*
 * Open holder of one string; TestRouteWithArgs declares it as its args type.
 */
package com.dorralio.nxtenterprise.routing

open class TestArgs(val testArg: String)
