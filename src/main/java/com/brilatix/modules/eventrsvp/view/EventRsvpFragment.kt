/*
 * Event version of the base RSVP screen. It fills the title and buttons from the content held by
 * the base class and sends the event's uuid to the presenter on confirm or cancel. Localized texts
 * are stored in the base class's texts so the confirmation message can be read when the presenter
 * reports success.
 */
package com.brilatix.modules.eventrsvp.view

import android.os.Bundle
import android.view.View
import com.brilatix.app.HqoApplication
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.modules.contentrsvp.view.BaseRsvpFragment
import com.brilatix.modules.eventrsvp.contract.EventRsvpContract
import com.brilatix.modules.eventrsvp.di.DaggerEventRsvpComponent
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter

/**
 * Attending an event (argument "article_entity"): confirm, or cancel and go back.
 */
class EventRsvpFragment : BaseRsvpFragment<EventRsvpPresenter, EventRsvpContract.View>(), EventRsvpContract.View {

    private val component by lazy {
        // requireActivity throws if the fragment is detached when this is first read, and the cast
        // expects the application to be HqoApplication.
        DaggerEventRsvpComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = content.title
        // A null content uuid is sent as an empty string, both here and on cancel.
        binding.confirmButton.setOnClickListener { presenter.handleRsvpConfirmClick(content.uuid.orEmpty()) }
        binding.cancelButton.setOnClickListener { presenter.handleRsvpCancelClick(content.uuid.orEmpty()) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLocalizationKeys() = listOf(KEY_CONFIRM, KEY_CANCEL, KEY_CONFIRMED)

    override fun setLocalization(texts: Map<String, String>) {
        // Stored so setSuccessConfirm can read the confirmed text later; no view shows that text
        // yet.
        this.texts = texts
        binding.confirmButton.text = texts[KEY_CONFIRM]
        binding.cancelButton.text = texts[KEY_CANCEL]
    }

    /**
     * The event screen does not use the user's uuid, so it is ignored.
     */
    override fun setUserUuid(userUuid: String?) = Unit

    override fun setSuccessConfirm(event: EventPostEntity?) {
        // The event passed in is not read; the message shows null when the confirmed key is
        // missing from texts.
        binding.message.text = texts[KEY_CONFIRMED]
    }

    companion object {
        private const val KEY_CONFIRM = "RSVP"
        private const val KEY_CANCEL = "Cancel_RSVP"
        private const val KEY_CONFIRMED = "RSVP_confirmed"
    }
}
