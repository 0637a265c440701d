package com.brilatix.modules.filters.adapter

import com.brilatix.core.utils.SerializableParcelCreator
import com.brilatix.core.utils.SerializableParcelable

/**
 * One choice of the content filter: a category (by its [title]) or a content type (by the server's [originalType]).
 */
data class FilterOption(
    val title: String? = null,
    val originalType: String? = null
) : SerializableParcelable {
    companion object {
        @JvmField
        val CREATOR = SerializableParcelCreator(FilterOption::class.java)
    }
}
