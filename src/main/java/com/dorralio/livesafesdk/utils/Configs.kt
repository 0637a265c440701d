/*
 * Shares one eagerly created Configs instance and reports the build type, which is always
 * production.
 */
package com.dorralio.livesafesdk.utils

import kotlin.jvm.JvmStatic

class Configs : Constants() {
    companion object {
        private var configs: Configs = Configs()

        @JvmStatic
        fun getInstance(): Configs {
            return configs
        }
    }

    fun getBuildType() : String {
        return production
    }
}
