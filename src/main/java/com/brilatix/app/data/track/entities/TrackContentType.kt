package com.brilatix.app.data.track.entities

/** The content kinds as the tracking API names them. */
enum class TrackContentType(val displayName: String) {
    DEAL("deal"),
    EVENT("event"),
    POST("post")
}
