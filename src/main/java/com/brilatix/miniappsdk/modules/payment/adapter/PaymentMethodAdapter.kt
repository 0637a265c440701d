/*
 * Shows each PaymentEntity as one row of the payment-card item layout; the binding is inflated
 * once per view holder and its texts are refilled on every bind.
 */
package com.brilatix.miniappsdk.modules.payment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.adapter.BaseViewHolder
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.ItemPaymentCardBinding
import com.brilatix.miniappsdk.entities.PaymentEntity
import com.brilatix.modules.communityforum.adapter.diff

/** A mini-app's payment methods: brand and last digits, the default one marked; a tap picks one for [onClick]. */
class PaymentMethodAdapter(val onClick: (PaymentEntity) -> Unit) : BaseAdapter<PaymentEntity>(diff { it.id }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PaymentEntity> {
        val binding = ItemPaymentCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The delete button is hidden once, when the holder is created; bind never touches it, so
        // reused rows stay without it.
        binding.delete.setVisible(false)
        return object : BaseViewHolder<PaymentEntity>(binding.root) {
            override fun bindView(item: PaymentEntity) {
                // A null brand or null digits become empty text: brand "X" with last four "1234"
                // gives "X •••• 1234", and a missing brand gives " •••• 1234".
                binding.title.text = "${item.cardBrand.orEmpty()} •••• ${item.cardLastFour.orEmpty()}"
                // Set on every bind, so a reused row drops the mark of the card it showed before.
                binding.defaultMark.setVisible(item.isDefault)
                binding.root.setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this@PaymentMethodAdapter, item))
            }
        }
    }
}
