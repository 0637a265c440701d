package com.brilatix.entities.homecontent.config

/**
 * Which optional sections the home screen of this app shows.
 */
data class HomeContentConfigEntity(
    val isSpotlightsEnabled: Boolean = false
)
