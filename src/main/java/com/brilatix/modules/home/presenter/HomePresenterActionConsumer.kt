/*
 * Handles the results of several home-screen Rx streams in one Consumer, with classId choosing
 * which branch runs and so what type the incoming value is cast to. Some branches start further
 * subscriptions whose results come back to new instances of this class. Branch 0 feeds branch 4,
 * branch 5 can feed branch 6, and branch 6 feeds id 7, which falls to the else branch. Branches
 * share the presenter's shared preferences, reading "macImplementation" and writing "Building" and
 * "USER_EMAIL_INFO". A classId that does not match the stream's emitted type makes the cast throw
 * ClassCastException.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.zendesk.ZendeskCredentials
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatus
import com.brilatix.mobileaccess.entities.mobileaccess.CardStatusResponseEntity
import com.brilatix.modules.main.view.MainFragmentErrorHandler

import io.reactivex.functions.Consumer

/**
 * classId fixes the branch for the lifetime of the instance, so each instance must be subscribed
 * only to the stream whose value type that branch expects.
 */
class HomePresenterActionConsumer(
        private val presenter: HomePresenter,
        private val classId: Int
        ) : Consumer<Any> {
    override fun accept(value: Any) {
        when (classId) {
            0 -> {
                val result = value as Resource<*>
                if (result.status == Status.SUCCESS) {
                    // Only on SUCCESS, acceptances are zipped with the default building by
                    // AcceptancesZipper, and the zipped value goes to a new instance with id 4,
                    // which expects a Map.
                    presenter.communityForumRepository.acceptances.zipWith(
                            presenter.buildingsPublicRepository.getDefaultBuilding(), AcceptancesZipper(result)
                    ).subscribe(
                            HomePresenterActionConsumer(presenter, 4),
                            HomePresenterSubscribeErrorHandler
                    )
                }
            }
            1 -> {
                val result = value as Resource<*>
                if (result.status == Status.SUCCESS) {
                    // When data is null the key is still written, with a null value.
                    presenter.sharedPreferences.edit().putString(
                            "USER_EMAIL_INFO",
                            (result.data as UserInfoEntity?)?.let {
                                it.email
                            }).apply()
                }
            }
            2 -> {
                val entity = value as BuildingEntity?
                if (entity != null) {
                    // Copying uuid into a local lets the null check guard the value later passed
                    // to the coroutine.
                    val uuid = entity.uuid
                    if (uuid != null) {
                        presenter.sharedPreferences.edit().putString(
                                "Building", entity.uuid).apply()
                        // The coroutine is launched only when the stored implementation equals the
                        // STID one; the building uuid is saved either way.
                        if (presenter.sharedPreferences.getString("macImplementation", "").equals(MacImplementation.STID.implementation)) {
                            presenter.launchCoroutine(block = presenter.HomePresenterHandleItemCoroutine(uuid))
                        }
                    }
                }
            }
            3 -> presenter.router.openConciergeItem(
                    presenter.context,
                    value as ZendeskCredentials
            )
            4 -> {
                val map = value as Map<*, *>
                // Only the exact string "true" opens the forum; any other value, or a missing key,
                // shows the acceptance dialog with the user uuid and building name.
                if (map["acceptances"] == "true") {
                    presenter.router.openCommunityForum()
                } else {
                    presenter.view?.showDialogForAcceptances(
                            map["userUuid"] as String?,
                            map["defaultBuildingName"] as String?
                    )
                }
            }
            5 -> { // macManager
                // && binds tighter than ||, so this passes for IS_SETUP with params ("status",
                // "true"), or for FATAL_ERROR with the Bluetooth message; ("status", "false")
                // fails.
                if ((value as MACResponse).let {
                        it.type == MACResponseType.IS_SETUP && ((it.params.first == "status") && java.lang.Boolean.parseBoolean(it.params.second as String?)) ||
                                (it.type == MACResponseType.FATAL_ERROR && it.params.second == "Bluetooth not enabled")
                    }) {
                    // OPENPATH and STID both fetch active credentials directly; any other
                    // implementation first checks the scanning state through branch 6.
                    val implementation = presenter.sharedPreferences.getString("macImplementation", "")
                    if (implementation == MacImplementation.OPENPATH.implementation) {
                        presenter.macManager.getActiveCredentials()
                    } else if (implementation == MacImplementation.STID.implementation) {
                        presenter.macManager.getActiveCredentials()
                    } else {
                        presenter.macManager.isScanning().subscribe(
                                HomePresenterActionConsumer(presenter, 6),
                                MainFragmentErrorHandler
                        )
                    }
                }
            }
            // Continues only when IS_SCANNING reports false; the mapped default building then goes
            // to id 7.
            6 -> if ((value as MACResponse).let {
                        it.type == MACResponseType.IS_SCANNING && it.params.second == false }
            ) presenter.buildingsPublicRepository.getDefaultBuilding().flatMap(HomePresenterBuildingMapper(presenter, 3)
            ).subscribe(
                    HomePresenterActionConsumer(presenter, 7),
                    MainFragmentErrorHandler
            )
            else -> if ((value as CardStatusResponseEntity).dataEntity?.state == CardStatus.ACTIVE) {
                // Any classId above 6, such as the 7 set by branch 6, ends here, and credentials
                // are fetched only when the card state is ACTIVE.
                presenter.macManager.getActiveCredentials()
            }
        }
    }
}
