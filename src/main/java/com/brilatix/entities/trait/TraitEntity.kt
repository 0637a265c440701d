package com.brilatix.entities.trait

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * A building module (utility button): opened natively by its route, or as a web page.
 */
data class TraitEntity(
    val uuid: String,
    val name: String? = null,
    val type: String? = null,
    val route: String? = null,
    val iconUrl: String? = null,
    val url: String? = null,
    val sortOrder: Int = 0,
    val text: String? = null,
    val utilityName: String? = null,
    val appInstanceUuid: String? = null,
    val companyNames: List<String>? = null,
    val availableTabs: List<String>? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(TraitEntity::class.java)
    }
}
