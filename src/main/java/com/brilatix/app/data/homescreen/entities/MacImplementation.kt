package com.brilatix.app.data.homescreen.entities

/** A building's mobile-access integration as the server names it. */
data class MacImplementation(
    val integrationName: String? = null,
    val implementation: String? = null
)
