/*
 * Serves three unrelated callbacks from one Consumer class, with the branch chosen by classId,
 * which the constructor that ran has set. Branch 0 takes a theme Resource for the home screen.
 * Branch 1 takes a Boolean that decides whether a forum reply is posted. Branch 2 passes order
 * data to the main menu view. Each constructor stores its arguments in four generic fields, and
 * accept casts them back according to classId. The value given to accept must have the type its
 * branch expects, or the cast throws ClassCastException.
 */
package com.brilatix.modules.home.presenter

import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import io.reactivex.functions.Consumer

class HomePresenterExternalSyntheticLambda7 : Consumer<Any?> {
    /**
     * 0 selects the home theme branch and 1 selects the forum reply branch; any other value
     * selects the main menu branch.
     */
    val classId: Int
    val captured0: Any
    val captured1: Any?
    val captured2: String?
    val captured3: Any?

    constructor(
        presenter: CommunityForumPostCommentsPresenter,
        item: CommunityForumCreatePostReplyBodyEntity,
        postUuid: String,
        resource: Resource<*>
    ) {
        classId = 1
        captured0 = presenter
        captured1 = item
        captured2 = postUuid
        captured3 = resource
    }

    constructor(
        presenter: HomePresenter,
        building: BuildingEntity,
        defaultBuildingUuid: String,
        callback: (() -> Unit)?
    ) {
        classId = 0
        captured0 = presenter
        captured1 = building
        captured2 = defaultBuildingUuid
        captured3 = callback
    }

    /**
     * firstArg goes into captured2 and secondArg into captured1, crossed relative to the other
     * constructors. The else branch reads them back with the same crossing, so setOrderData
     * receives them in their original order.
     */
    constructor(presenter: MainMenuPresenter, firstArg: String?, secondArg: String?, thirdArg: String?) {
        classId = 2
        captured0 = presenter
        captured2 = firstArg
        captured1 = secondArg
        captured3 = thirdArg
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(obj: Any?) {
        when (this.classId) {
            0 -> {
                val presenter = this.captured0 as HomePresenter
                val building = this.captured1 as BuildingEntity
                val defaultBuildingUuid = this.captured2 as String
                val callback = this.captured3 as (() -> Unit)?
                val resource = obj as Resource<*>
                // Both SUCCESS and ERROR continue, so a failed theme load still triggers the
                // promoted-article and traits loads and only skips setBuildingData; any other
                // status does nothing.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    val data = resource.data as ThemeEntity?
                    if (data != null) {
                        val view: HomeContract.View? = presenter.view
                        view?.setBuildingData(data)
                    }
                    val stringArray = Applanga.getStringArray(
                        presenter.context.resources,
                        R.array.gecina_buildings_uuids
                    )
                    // Membership of the building's uuid in this localized string array decides the
                    // flag passed both to loadPromotedArticle and to the traits consumers.
                    val contains = stringArray.contains(building.uuid)
                    presenter.loadPromotedArticle(defaultBuildingUuid, contains, null)
                    // The traits load is turned from a flow into an observable and given two
                    // HomePresenterUtilityConsumer instances, the first as onNext and the second
                    // as onError, each built from resource, presenter, contains and callback in a
                    // different argument order.
                    presenter.flowToObservable(HomePresenterLoadTraits1122(presenter, defaultBuildingUuid, null))
                        .subscribe(
                            HomePresenterUtilityConsumer(resource, presenter, contains, callback),
                            HomePresenterUtilityConsumer(resource, callback, presenter, contains)
                        )
                }
            }
            1 -> {
                val presenter = this.captured0 as CommunityForumPostCommentsPresenter
                val item = this.captured1 as CommunityForumCreatePostReplyBodyEntity
                val postUuid = this.captured2 as String
                val resource = this.captured3 as Resource<*>
                // The emitted value must be a Boolean; true posts the reply straight away.
                val confirmed = obj as Boolean
                if (confirmed) {
                    presenter.createReply(item, postUuid)
                } else {
                    // On false the loading indicator is hidden and a confirmation dialog is shown
                    // instead, carrying the user uuid from the captured resource, or null when
                    // that resource holds no data.
                    val view: BaseView? = presenter.view
                    view?.hideLoading()
                    val contractView: CommunityForumPostCommentsContract.View? = presenter.view
                    if (contractView != null) {
                        val data = resource.data as UserInfoEntity?
                        contractView.showConfirmationDialog(data?.uuid, item, postUuid)
                    }
                }
            }
            else -> {
                val presenter = this.captured0 as MainMenuPresenter
                val firstArg = this.captured2
                val secondArg = this.captured1 as String?
                val thirdArg = this.captured3 as String?
                val orderData = obj as OrderItemsDataEntity
                val view: MainMenuContract.View? = presenter.view
                view?.setOrderData(orderData, firstArg, secondArg, thirdArg)
            }
        }
    }
}
