/*
 * A response whose only field is a status string, which may be null.
 */
package com.brilatix.entities.shared

data class StatusResponseEntity(val status: String?)
