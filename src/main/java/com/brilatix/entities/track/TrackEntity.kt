/*
 * An analytics event: its type and properties, whose values may be null.
 */
package com.brilatix.entities.track

import com.brilatix.core.entities.track.TrackEventType

data class TrackEntity(val eventType: TrackEventType?, val properties: Map<String, Any?>?)
