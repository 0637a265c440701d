/*
 * Holds one tracking event: its type, possibly null, and optional properties whose values may be
 * null.
 */
package com.brilatix.core.entities.track

data class TrackEntity(val eventType: TrackEventType?, val properties: Map<String, Any?>?)
