package com.brilatix.entities.shuttle

import java.io.Serializable

/** A shuttle stop's place. */
data class StopEntity(val latitude: Double?, val longitude: Double?) : Serializable
