package com.dorralio.nxtenterprise.routing

/**
 * Accepts TestArgs and subclasses such as SpawnOfTestArgs. Null is rejected.
 */
val routerWithInlineFun = RouterWithInlineFun { it is TestArgs }

/**
 * Checks whether [args] is of type [A]. Erased generic types can't be told apart!
 */
inline fun <reified A> typeCheck(args: Any?): Boolean {
    return args is A
}
