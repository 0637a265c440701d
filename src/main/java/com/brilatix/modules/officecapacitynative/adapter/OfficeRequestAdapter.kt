/*
 * Lists office requests as plain text rows in a BaseAdapter diffed with REQUEST_DIFF. Each row is
 * one TextView whose click listener is built from this adapter and the row's item.
 */
package com.brilatix.modules.officecapacitynative.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.entities.officecapacity.OfficeRequestEntity

/**
 * The user's office requests of the day, one row each (date, places, status); a tap hands the request to [onClick].
 */
class OfficeRequestAdapter(
    val onClick: (OfficeRequestEntity) -> Unit
) : BaseAdapter<OfficeRequestEntity>(REQUEST_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OfficeRequestEntity> =
        object : BaseViewHolder<OfficeRequestEntity>(TextView(parent.context).apply { setPadding(0, 24, 0, 24) }) {
            override fun bindView(item: OfficeRequestEntity) {
                (itemView as TextView).text = listOfNotNull(item.date, item.count?.toString(), item.status).joinToString("  ")
                itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this@OfficeRequestAdapter, item))
            }
        }

    companion object {
        val REQUEST_DIFF = object : DiffUtil.ItemCallback<OfficeRequestEntity>() {
            // Rows are matched by uuid and rebound whenever equals reports a difference.
            override fun areItemsTheSame(oldItem: OfficeRequestEntity, newItem: OfficeRequestEntity) = oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: OfficeRequestEntity, newItem: OfficeRequestEntity) = oldItem == newItem
        }
    }
}
