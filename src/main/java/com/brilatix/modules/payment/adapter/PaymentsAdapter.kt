/*
 * Binds each saved card to a row showing its brand, its last four digits and a mark when it is the
 * default; clicks go to the callbacks given by the fragment, and items are told apart by id.
 */
package com.brilatix.modules.payment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.ItemPaymentCardBinding
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.modules.communityforum.adapter.diff

/** The user's cards: brand and last digits, a mark on the default one; a click makes a card the default. */
class PaymentsAdapter(
    private val onCardClick: (PaymentCardEntity) -> Unit,
    val onDelete: (PaymentCardEntity) -> Unit
) : BaseAdapter<PaymentCardEntity>(diff { it.id }) {

    // Long.MIN_VALUE means no default, so no row matches. Changing this value alone does not
    // rebind rows, which is why the fragment forces a full refresh.
    var defaultPaymentId: Long = Long.MIN_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PaymentCardEntity> {
        val binding = ItemPaymentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : BaseViewHolder<PaymentCardEntity>(binding.root) {
            override fun bindView(item: PaymentCardEntity) {
                // A missing brand or missing digits print as empty: a null brand with digits
                // "1234" gives " •••• 1234".
                binding.title.text = "${item.cardBrand.orEmpty()} •••• ${item.cardLastFour.orEmpty()}"
                binding.defaultMark.setVisible(item.id == defaultPaymentId)
                // Set on every bind so the listener always carries the card currently in this row.
                binding.root.setOnClickListener { onCardClick(item) }
                binding.delete.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this@PaymentsAdapter, item))
            }
        }
    }
}
