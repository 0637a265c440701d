/*
 * Extends TestArgs, so it passes is-TestArgs checks such as routerWithInlineFun's.
 */
package com.dorralio.nxtenterprise.routing

class SpawnOfTestArgs(testArg: String) : TestArgs(testArg)
