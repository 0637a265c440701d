/*
 * Lets the user confirm or cancel an RSVP to an event, or claim or cancel the claim of an offer,
 * for the content passed in the arguments. Every action except cancelling an RSVP first looks up
 * the default building's uuid on the main thread. These lookups share one CompositeDisposable,
 * which destroying the view clears. setLocalization only stores texts, and onDataLoaded and the
 * result callbacks later read them.
 */
package com.brilatix.modules.contentrsvp.view

import android.os.Bundle
import android.view.View
import com.brilatix.app.HqoApplication
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.OfferEntity
import com.brilatix.modules.articleview.typed.ArticleType
import com.brilatix.modules.contentrsvp.contract.ContentRsvpContract
import com.brilatix.modules.contentrsvp.di.DaggerContentRsvpComponent
import com.brilatix.modules.contentrsvp.presenter.ContentRsvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

/**
 * RSVP to an event or claim an offer (argument "article_entity") in the default building; cancelling either goes back.
 */
class ContentRsvpFragment : BaseRsvpFragment<ContentRsvpPresenter, ContentRsvpContract.View>(), ContentRsvpContract.View {

    @Inject
    lateinit var defaultBuildingUuidProvider: DefaultBuildingUuidProvider

    private val component by lazy {
        // Lazy, since requireActivity throws until the fragment is attached; the application must
        // be an HqoApplication for this cast to succeed.
        DaggerContentRsvpComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    private val isOffer get() = content.type == ArticleType.OFFER.typeName

    private val buildingDisposables = CompositeDisposable()

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = content.title
        // A null uuid is sent on as an empty string.
        val uuid = content.uuid.orEmpty()
        binding.confirmButton.setOnClickListener {
            inDefaultBuilding { if (isOffer) presenter.handleClaimOfferClick(it, uuid) else presenter.handleRsvpConfirmClick(it, uuid) }
        }
        binding.cancelButton.setOnClickListener {
            // Only a claimed offer needs the building; an RSVP is cancelled by the event uuid
            // alone.
            if (isOffer) inDefaultBuilding { presenter.handleCancelClaimedOfferClick(it, uuid) } else presenter.handleRsvpCancelClick(uuid)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // clear, not dispose, so the container still accepts lookups if the view is created again.
        buildingDisposables.clear()
        super.onDestroyView()
    }

    private fun inDefaultBuilding(action: (String) -> Unit) {
        // Each click starts a new lookup, and the action runs for every uuid the source emits. A
        // failure is only logged, so that click then does nothing.
        buildingDisposables.add(defaultBuildingUuidProvider.getDefaultBuildingUuid
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ action(it) }, { Timber.e(it, "No default building") }))
    }

    override fun getLocalizationKeys() = listOf(KEY_RSVP, KEY_CANCEL_RSVP, KEY_CLAIM, KEY_CANCEL_CLAIM, KEY_CONFIRMED, KEY_CLAIMED, KEY_ERROR)

    override fun setLocalization(texts: Map<String, String>) {
        this.texts = texts
    }

    override fun onDataLoaded() {
        // An offer takes the "Claim" and "Cancel_claim" texts, an event "RSVP" and "Cancel_RSVP".
        // A key missing from the map gives null, which leaves the button blank.
        binding.confirmButton.text = texts[if (isOffer) KEY_CLAIM else KEY_RSVP]
        binding.cancelButton.text = texts[if (isOffer) KEY_CANCEL_CLAIM else KEY_CANCEL_RSVP]
    }

    override fun onRsvpAccepted(event: EventPostEntity?) {
        binding.message.text = texts[KEY_CONFIRMED]
    }

    override fun onClaimAccepted(offer: OfferEntity?) {
        binding.message.text = texts[KEY_CLAIMED]
    }

    /**
     * Confirm and cancel failures show the same message.
     */
    override fun showErrorConfirm(error: Throwable) {
        binding.message.text = texts[KEY_ERROR]
    }

    override fun showErrorCancel(error: Throwable) {
        binding.message.text = texts[KEY_ERROR]
    }

    companion object {
        private const val KEY_RSVP = "RSVP"
        private const val KEY_CANCEL_RSVP = "Cancel_RSVP"
        private const val KEY_CLAIM = "Claim"
        private const val KEY_CANCEL_CLAIM = "Cancel_claim"
        private const val KEY_CONFIRMED = "RSVP_confirmed"
        private const val KEY_CLAIMED = "Offer_claimed"
        private const val KEY_ERROR = "Something_went_wrong"
    }
}
