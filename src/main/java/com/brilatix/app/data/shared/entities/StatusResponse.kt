/*
 * Wraps a server status string, which is passed to the domain unchanged, null included.
 */
package com.brilatix.app.data.shared.entities

import com.brilatix.entities.shared.StatusResponseEntity

data class StatusResponse(val status: String?) {
    fun toDomainEntity() = StatusResponseEntity(status)
}
