/*
 * Diffing list adapter for card rows that keeps its own map of card states by id, so a state set
 * once survives later lists carrying that id.
 */
package com.brilatix.mobileaccess.modules.card.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.mobileaccess.databinding.ItemCardBinding

/**
 * The phone's cards (or a Dallanex screen's readers, [type] "Dallanex"). A tap on a READY card marks it
 * ACTIVE and opens a door with it; a DONE card goes back to READY; a Gecina card opens without a state
 * change. States set by id stay with that id across later lists.
 */
class CardListAdapter(
    private val type: String,
    private val fontsProvider: FontsProvider,
    private val localizedStrings: Map<String, String>?,
    val onCardClick: (String, String) -> Unit
) : ListAdapter<CardEntity?, CardListAdapter.CardViewHolder>(DIFF) {

    /**
     * Outlives every submitted list, and entries are never removed.
     */
    private val states = mutableMapOf<String, CardState>()

    fun updateCardState(cardId: String, state: CardState) {
        states[cardId] = state
        currentList.forEachIndexed { index, card ->
            if (card?.id == cardId) {
                // The row object is changed in place, which the diff would not notice, so the row
                // is redrawn explicitly.
                card.state = state
                notifyItemChanged(index)
            }
        }
    }

    override fun submitList(list: List<CardEntity?>?) {
        // This mutates the caller's entities: a card with id "7" arriving as GENERATING after
        // updateCardState("7", DONE) is shown as DONE.
        list?.forEach { card -> states[card?.id]?.let { card?.state = it } }
        // Copying gives the differ a new list instance, because resubmitting the same instance
        // would be ignored.
        super.submitList(list?.toList())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val entity = getItem(position) ?: return
        with(holder.binding) {
            // Outside Dallanex an empty card number falls back to the id, e.g. number "" and id
            // "42" shows "42". Dallanex shows the number as it is.
            cardNumber.text = if (type == "Dallanex") entity.cardNumber else entity.cardNumber.ifEmpty { entity.id }
            // The state's enum name doubles as the localization key and as the fallback text.
            cardState.text = localizedStrings?.get(entity.state.name) ?: entity.state.name
            fontsProvider.bodyFont.applyToViews(cardNumber, cardState)
            root.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(entity, this@CardListAdapter))
        }
    }

    class CardViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<CardEntity?>() {
            override fun areItemsTheSame(oldItem: CardEntity, newItem: CardEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: CardEntity, newItem: CardEntity) = oldItem == newItem
        }
    }
}
