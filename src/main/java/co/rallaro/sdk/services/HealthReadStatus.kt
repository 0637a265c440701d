/*
 * Wraps a finished health read; COMPLETE is a static factory that gives Java callers a Complete
 * typed as the base class.
 */
package co.rallaro.sdk.services

import co.rallaro.sdk.api.HealthResult

/**
 * Outcome of [HealthReader.readHealth].
 */
sealed class HealthReadStatus {
    class Complete(val healthResult: HealthResult) : HealthReadStatus()

    companion object {
        @JvmStatic
        fun COMPLETE(healthResult: HealthResult): HealthReadStatus = Complete(healthResult)
    }
}
