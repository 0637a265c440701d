/*
 * Subclasses TestRoute, forwarding quux and bar, and adds a nullable mutable why.
 */
package com.dorralio.nxtenterprise.routing

class InheritedTestRoute(
        quux: Int,
        bar: String
) : TestRoute(quux, bar) {

    var why: String? = null
}
