package com.brilatix.app.data.homescreen.entities

/**
 * A building's mobile-access integration as the server names it, with what its SDK needs: the
 * Openpath cloud's address, or the STID API's address, the user's badge and the site's keys.
 */
data class MacImplementation(
    val integrationName: String? = null,
    val implementation: String? = null,
    val openpathApiUrl: String? = null,
    val stidApiUrl: String? = null,
    val stidHidKey: String? = null,
    val stidBadgeDesfire: String? = null,
    val stidKeyAes: String? = null,
    val stidMaster: String? = null
)
