package com.brilatix.core.data.repository

/**
 * State of a [Resource]: loading, loaded or failed.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
