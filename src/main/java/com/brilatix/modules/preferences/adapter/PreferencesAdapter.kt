/*
 * Lists PreferencesEntity rows, each bound to an ItemPreferenceBinding styled by the font and
 * color providers. PREFERENCES_DIFF lets BaseAdapter match old and new lists. A switch flip goes
 * straight to onPreferenceClick, and the adapter keeps no state beyond the item each listener
 * captures.
 */
package com.brilatix.modules.preferences.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.databinding.ItemPreferenceBinding
import com.brilatix.entities.preferences.PreferencesEntity

/**
 * The preference rows, each with a switch; toggling it reports the row's id and the new state.
 */
class PreferencesAdapter(
    private val onPreferenceClick: (Long, Boolean) -> Unit,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider
) : BaseAdapter<PreferencesEntity>(PREFERENCES_DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PreferencesEntity> =
        PreferenceViewHolder(ItemPreferenceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    private inner class PreferenceViewHolder(private val binding: ItemPreferenceBinding) :
        BaseViewHolder<PreferencesEntity>(binding.root) {

        override fun bindView(item: PreferencesEntity) {
            binding.title.text = item.title
            binding.title.typeface = fontsProvider.bodyBoldFont
            binding.title.setTextColor(colorsProvider.defaultTextColor)
            binding.description.text = item.description
            binding.description.typeface = fontsProvider.bodyFont
            // Clears the listener a recycled holder kept from its last item, so setting isChecked
            // below does not report that old id with the new state.
            binding.switcher.setOnCheckedChangeListener(null)
            binding.switcher.isChecked = item.isEnabled
            // Only the user's flips reach this listener; turning row 7 on calls
            // onPreferenceClick(7, true).
            binding.switcher.setOnCheckedChangeListener { _, isChecked -> onPreferenceClick(item.id, isChecked) }
        }
    }

    companion object {
        private val PREFERENCES_DIFF = object : DiffUtil.ItemCallback<PreferencesEntity>() {
            // Rows are the same when their ids match, so a changed title keeps the row in place
            // and only rebinds it.
            override fun areItemsTheSame(oldItem: PreferencesEntity, newItem: PreferencesEntity) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: PreferencesEntity, newItem: PreferencesEntity) = oldItem == newItem
        }
    }
}
