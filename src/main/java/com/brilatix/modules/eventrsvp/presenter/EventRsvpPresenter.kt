/*
 * Presenter for the event RSVP screen: loads the user's info, then the localized strings, and
 * pushes both to the bound view. It sends cancel and confirm requests to the events repository.
 * Every view call is null-safe, so results arriving after unbindView or before bindView are
 * dropped. Progress display is attached to each stream through withDefaultProgressObserver.
 */
package com.brilatix.modules.eventrsvp.presenter

import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.eventrsvp.contract.EventRsvpContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.EventsRepository
import com.brilatix.services.UserInfoRepository
import javax.inject.Inject

class EventRsvpPresenter @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    private val localizationProvider: LocalizedStringsProvider
) : EventRsvpContract.Presenter {

    private var view: EventRsvpContract.View? = null
    /**
     * Cached from the last user-info load that reached SUCCESS or ERROR.
     */
    private var userUuid: String? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement EventRsvpContract.View leaves this null, turning every
        // view update into a no-op.
        this.view = view as? EventRsvpContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun loadData() {
        userInfoRepository.loadUserInfo()
            .withDefaultProgressObserver(view)
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    // On ERROR the data may be absent, so the uuid becomes null rather than
                    // halting the load.
                    userUuid = (resource.data as UserInfoEntity?)?.uuid

                    view?.getLocalizationKeys()?.let { keys ->
                        localizationProvider.getValues(keys) {
                            // The uuid is sent only once localization values arrive, so both
                            // updates reach the view together.
                            view?.setUserUuid(userUuid)
                            view?.setLocalization(it)
                        }
                    }
                }
            }, {})
    }

    /**
     * A null key list sends no request and updates nothing.
     */
    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let { keys ->
            localizationProvider.getValues(keys) {
                view?.setLocalization(it)
            }
        }
    }

    override fun handleRsvpCancelClick(eventUuid: String) {
        eventsRepository.cancelAttendance(eventUuid)
            .withDefaultProgressObserver(view)
            .subscribe({
                // The view closes only when the cancel request succeeds.
                view?.close()
            }, {})
    }

    override fun handleRsvpConfirmClick(eventUuid: String) {
        // The RSVP needs the default building's uuid, so that lookup runs first and its result
        // feeds acceptAttendance.
        buildingsPublicRepository.getDefaultBuilding()
            .withDefaultProgressObserver(view)
            .flatMap { building -> eventsRepository.acceptAttendance(building.uuid, eventUuid) }
            .subscribe({ eventEntity ->
                view?.setSuccessConfirm(eventEntity.data)
            }, {})
    }

    override fun onViewCreated() {
        // Creating the view starts the full user-info and localization load.
        loadData()
    }

    override fun onViewDestroyed() {}
}
