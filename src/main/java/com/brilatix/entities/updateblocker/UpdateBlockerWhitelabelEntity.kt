package com.brilatix.entities.updateblocker

/**
 * The app's icon and its store page, shown when this version may no longer be used.
 */
data class UpdateBlockerWhitelabelEntity(
    val iconUrl: String? = null,
    val androidUrl: String? = null
)
