/*
 * DiffUtil callback for home sections: the same uuid means the same section, and full equality
 * decides whether its row must be rebound.
 */
package com.brilatix.modules.home.adapter

import androidx.recyclerview.widget.DiffUtil
import com.brilatix.entities.homecontent.CategoryDataEntity

/** Sections are the same when their uuids are. */
class CategoriesDiff : DiffUtil.ItemCallback<CategoryDataEntity>() {
    override fun areItemsTheSame(oldItem: CategoryDataEntity, newItem: CategoryDataEntity) = oldItem.uuid == newItem.uuid

    override fun areContentsTheSame(oldItem: CategoryDataEntity, newItem: CategoryDataEntity) = oldItem == newItem
}
