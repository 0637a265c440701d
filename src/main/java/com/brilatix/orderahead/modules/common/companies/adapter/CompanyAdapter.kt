/*
 * RecyclerView adapter for company entities, with one row type and rows diffed by uuid. Each bind
 * runs the base binding, then sets the in-app ordering label from inAppOrderingText, then installs
 * a new click listener built from the adapter and that row's item.
 */
package com.brilatix.orderahead.modules.common.companies.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.databinding.ItemOrderAheadCompanyBinding
import com.brilatix.orderahead.entities.company.CompanyEntity

/**
 * Pick-up and delivery vendors; a row shows whether the vendor takes orders in the app.
 */
class CompanyAdapter(
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    val onClick: (CompanyEntity) -> Unit
) : BaseAdapter<CompanyEntity>(COMPANY_DIFF) {

    /**
     * One value shared by every row. A change reaches only rows bound afterwards, since setting it
     * triggers no rebind here.
     */
    var inAppOrderingText: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CompanyEntity> =
        CompanyViewHolder(ItemOrderAheadCompanyBinding.inflate(LayoutInflater.from(parent.context), parent, false), fontsProvider, colorsProvider)

    override fun onBindViewHolder(holder: BaseViewHolder<CompanyEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        (holder as CompanyViewHolder).setInAppOrdering(item, inAppOrderingText)
        holder.itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, item))
    }

    companion object {
        val COMPANY_DIFF = object : DiffUtil.ItemCallback<CompanyEntity>() {
            // Contents compare by data-class equality, which covers only the five constructor
            // properties, so rows that differ only in their deeplink fields count as unchanged.
            override fun areItemsTheSame(oldItem: CompanyEntity, newItem: CompanyEntity) = oldItem.uuid == newItem.uuid
            override fun areContentsTheSame(oldItem: CompanyEntity, newItem: CompanyEntity) = oldItem == newItem
        }
    }
}
