package com.brilatix.core.di

/**
 * Reports a failure to the monitoring service.
 */
interface EmbraceEventsListener {
    fun sendError(throwable: Throwable, message: String)
}
