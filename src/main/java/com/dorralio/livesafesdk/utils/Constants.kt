/*
 * Defines four build-type names as compile-time strings, which the subclass Configs uses
 * unqualified.
 */
package com.dorralio.livesafesdk.utils

open class Constants {
    companion object {
        const val production = "production"

        const val staging = "staging"

        const val develop = "develop"

        const val fedProd = "fed_prod"
    }
}
