/*
 * Presents a content screen for event RSVPs and offers: it loads localized strings into a bound
 * view and turns each call-to-action click into a repository request, reporting the result or
 * error back to the view. The view lives in a nullable field that bindView sets and unbindView
 * clears, so every callback uses safe calls and does nothing when no view is bound. All four click
 * handlers go through getDelayedCtaClickHandler, which runs the request on the io scheduler,
 * delivers on the main thread, enforces a minimum delay and attaches the default progress
 * observer.
 */
package com.brilatix.modules.contentrsvp.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.contentrsvp.contract.ContentRsvpContract
import com.brilatix.services.EventsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class ContentRsvpPresenter @Inject constructor(
    val eventsRepository: EventsRepository,
    val localizationProvider: LocalizedStringsProvider
) : ContentRsvpContract.Presenter {

    var view: ContentRsvpContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves the field null, so later loads and
        // clicks have no visible effect.
        this.view = view as? ContentRsvpContract.View
    }

    override fun loadData() {
        // With no bound view, the method returns before any lookup and onDataLoaded is never
        // called.
        val localizationKeys = view?.getLocalizationKeys() ?: return
        localizationProvider.getValues(localizationKeys) {
            view?.setLocalization(it)
            view?.onDataLoaded()
        }
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // A null key list skips the lookup, and unlike loadData this path never signals
        // onDataLoaded.
        localizationKeys?.let {
            localizationProvider.getValues(it) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    override fun handleRsvpConfirmClick(buildingUuid: String, eventUuid: String) {
        getDelayedCtaClickHandler {
            eventsRepository.acceptAttendance(buildingUuid, eventUuid)
        }.subscribe(
            {
                view?.onRsvpAccepted(it.data)
            },
            {
                Timber.e(it, "Unable to RSVP")
                // Confirm and claim failures share showErrorConfirm, while both cancel paths use
                // showErrorCancel.
                view?.showErrorConfirm(it)
            }
        )
    }

    override fun handleRsvpCancelClick(eventUuid: String) {
        getDelayedCtaClickHandler {
            eventsRepository.cancelAttendance(eventUuid)
        }.subscribe(
            {
                // A successful cancellation closes the screen rather than passing the response on.
                view?.close()
            },
            {
                Timber.e(it, "Unable to cancel RSVP")
                view?.showErrorCancel(it)
            }
        )
    }

    override fun handleClaimOfferClick(buildingUuid: String, offerUuid: String) {
        getDelayedCtaClickHandler {
            eventsRepository.claimOffer(buildingUuid, offerUuid)
        }.subscribe(
            {
                view?.onClaimAccepted(it.data)
            },
            {
                Timber.e(it, "Unable to claim")
                view?.showErrorConfirm(it)
            }
        )
    }

    override fun handleCancelClaimedOfferClick(buildingUuid: String, offerUuid: String) {
        getDelayedCtaClickHandler {
            eventsRepository.cancelClaimedOffer(buildingUuid, offerUuid)
        }.subscribe(
            {
                view?.close()
            },
            {
                Timber.e(it, "Unable to cancel claim")
                view?.showErrorCancel(it)
            }
        )
    }

    override fun onViewCreated() = loadData()

    override fun onViewDestroyed() {}

    override fun unbindView() {
        // Requests already in flight keep running, and their callbacks then find no view and do
        // nothing.
        view = null
    }

    // Emits the action's result no sooner than DELAY_MILLIS after subscription
    fun <Result> getDelayedCtaClickHandler(action: () -> Single<Result>): Single<Result> {
        // zip emits only after both sources finish, so a request that takes 200 ms is delivered at
        // about 500 ms, and one that takes 800 ms at about 800 ms. An error from either source
        // fails the result at once.
        return Single.zip(action(),
            Single.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS),
            BiFunction<Result, Long, Result> { result, _ -> result })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .withDefaultProgressObserver(view)
    }

    companion object {
        private const val DELAY_MILLIS = 500L
    }
}
