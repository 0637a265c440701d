package com.brilatix.core.utils

import java.io.Serializable

/** Four values together, as [Triple] holds three. */
data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable
