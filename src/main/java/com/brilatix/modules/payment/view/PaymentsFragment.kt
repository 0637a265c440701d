/*
 * Lists the user's cards and sends taps to the presenter. onViewCreated creates the adapter with
 * callbacks that pass a card's id to setDefaultPayment or deletePayment. Every onResume asks for a
 * reload, and the presenter answers through setPayments with the list and the default id.
 */
package com.brilatix.modules.payment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentPaymentsBinding
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.modules.payment.adapter.PaymentsAdapter
import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.modules.payment.di.DaggerPaymentsComponent
import com.brilatix.modules.payment.presenter.PaymentsPresenter

/**
 * The user's saved cards: pick the default, delete one, or add one through the hosted card page.
 */
class PaymentsFragment : BaseToolbarFragment<PaymentsPresenter, PaymentsContract.View, FragmentPaymentsBinding>(), PaymentsContract.View {

    /**
     * Created in onViewCreated; calling setPayments before then throws because the property is
     * still uninitialized.
     */
    private lateinit var adapter: PaymentsAdapter

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentsBinding = FragmentPaymentsBinding::inflate

    override fun getViewForBind(): PaymentsContract.View = this

    override fun injectDependencies() {
        DaggerPaymentsComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A row tap makes that card the default; the delete callback removes it.
        adapter = PaymentsAdapter({ presenter.setDefaultPayment(it.id) }, { presenter.deletePayment(it.id) })
        binding.cards.layoutManager = LinearLayoutManager(requireContext())
        binding.cards.adapter = adapter
        binding.addCard.setOnClickListener { presenter.addNewPayment() }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // A card added on the card page shows when the user comes back.
        presenter.loadPayments()
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    override fun getLocalizationKeys(): List<String> = listOf(TITLE)

    override fun setLocalization(localization: Map<String, String>) {
        binding.title.text = localization[TITLE]
    }

    override fun setPayments(paymentsList: List<PaymentCardEntity>, defaultPaymentId: Long) {
        // Set before the list so rows bound from it read the new default.
        adapter.defaultPaymentId = defaultPaymentId
        adapter.submitList(paymentsList)
        // Forces every row to rebind: when only the default changed, the list's diff may find no
        // changed cards and the mark would not move.
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val TITLE = "payments_Payment_methods"

        fun newInstance() = PaymentsFragment()
    }
}
