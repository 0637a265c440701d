package com.brilatix.modules.eventrsvp.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.databinding.FragmentRsvpBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.modules.eventrsvp.contract.EventRsvpContract
import com.brilatix.modules.eventrsvp.di.DaggerEventRsvpComponent
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter

/**
 * Attending an event (argument "article_entity"): confirm, or cancel and go back.
 */
class EventRsvpFragment : BaseFragment<EventRsvpPresenter, EventRsvpContract.View, FragmentRsvpBinding>(), EventRsvpContract.View {

    private val component by lazy {
        DaggerEventRsvpComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    private val event by lazy { arguments?.getSerializable(ARTICLE_ENTITY) as CategoryInfoEntity }

    private var texts: Map<String, String> = emptyMap()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentRsvpBinding = FragmentRsvpBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = event.title
        binding.confirmButton.setOnClickListener { presenter.handleRsvpConfirmClick(event.uuid.orEmpty()) }
        binding.cancelButton.setOnClickListener { presenter.handleRsvpCancelClick(event.uuid.orEmpty()) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.let { color -> listOf(binding.title, binding.message).forEach { it.setTextColor(color) } }
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
        fontsProvider.bodyFont.applyToViews(binding.message)
    }

    override fun getLocalizationKeys() = listOf(KEY_CONFIRM, KEY_CANCEL, KEY_CONFIRMED)

    override fun setLocalization(texts: Map<String, String>) {
        this.texts = texts
        binding.confirmButton.text = texts[KEY_CONFIRM]
        binding.cancelButton.text = texts[KEY_CANCEL]
    }

    override fun setUserUuid(userUuid: String?) = Unit

    override fun setSuccessConfirm(event: EventPostEntity?) {
        binding.message.text = texts[KEY_CONFIRMED]
    }

    override fun close() {
        parentFragmentManager.popBackStack()
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        private const val ARTICLE_ENTITY = "article_entity"
        private const val KEY_CONFIRM = "RSVP"
        private const val KEY_CANCEL = "Cancel_RSVP"
        private const val KEY_CONFIRMED = "RSVP_confirmed"
    }
}
