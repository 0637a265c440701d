/*
 * Wraps a url; toString appends the data-class hashCode, which derives from url alone.
 */
package com.dorralio.nxtenterprise.routing

data class Route(
        val url: String
) {
    override fun toString(): String {
        return url + hashCode()
    }
}
