/*
 * Lists in-person vendors with their own row layout and view holder, while reusing
 * CompanyAdapter's diff rules so list updates are matched the same way as in the other tabs.
 */
package com.brilatix.orderahead.modules.common.inpersoncompanies.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.orderahead.databinding.ItemOrderAheadCompanyInPersonBinding
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.common.companies.adapter.CompanyAdapter

/**
 * In-person vendors.
 */
class InPersonCompanyAdapter(
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    val onClick: (CompanyEntity) -> Unit
) : BaseAdapter<CompanyEntity>(CompanyAdapter.COMPANY_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CompanyEntity> =
        InPersonCompanyViewHolder(ItemOrderAheadCompanyInPersonBinding.inflate(LayoutInflater.from(parent.context), parent, false), fontsProvider, colorsProvider)

    override fun onBindViewHolder(holder: BaseViewHolder<CompanyEntity>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // The listener is built from this adapter and the item at bind time. It replaces the one a
        // recycled row kept from its previous item.
        holder.itemView.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, item))
    }
}
