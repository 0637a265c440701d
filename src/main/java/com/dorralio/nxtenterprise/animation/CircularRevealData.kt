/*
 * Holds circular reveal parameters. reversed swaps the radii to run the reveal backwards.
 */
package com.dorralio.nxtenterprise.animation

data class CircularRevealData(
    val centerX: Int,
    val centerY: Int,
    val startRadius: Float,
    val endRadius: Float,
    val duration: Long
) {
    fun reversed() = copy(startRadius = endRadius, endRadius = startRadius)
}
