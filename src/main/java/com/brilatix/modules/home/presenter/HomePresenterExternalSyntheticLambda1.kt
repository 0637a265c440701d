/*
 * Packs twelve unrelated no-argument callbacks into one RxJava Action. Each constructor stores an
 * integer id and two captured values, and run() casts those values back to their types and
 * performs the matching side effect. The side effects cover repository writes (selected building,
 * sanitized tags, a payment row, a stored base URL), presenter navigation and view updates, a card
 * fragment's list display, and one log line. Because f$0 and f$1 are typed Any?, everything rests
 * on each id staying paired with the constructor that set it; a mismatch only surfaces at run time
 * as a ClassCastException.
 */
package com.brilatix.modules.home.presenter

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

import com.brilatix.app.data.buildings.repositories.BaseBuildingsPublicRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.UniversalContentRepositoryImpl
import com.brilatix.app.data.payments.database.entities.PaymentDb
import com.brilatix.app.data.payments.repositories.BasePaymentsRepositoryImpl
import com.brilatix.app.data.whitelabelbaseurl.repositories.WhitelabelBaseUrlRepositoryImpl
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.payment.PaymentEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.zensarix.modules.parent.presenter.ZensarixParentPresenter
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.modules.buildings.presenter.BuildingsPresenter
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter
import com.brilatix.orderahead.modules.menu.presenter.MenuPresenter

import io.reactivex.functions.Action

import timber.log.Timber

// Action shared by several call sites; each constructor fixes `$r8$classId`, which selects the body in run().
class HomePresenterExternalSyntheticLambda1 : Action {
    /**
     * The twelve constructors each set a distinct value from 0 to 11; run() has no explicit case
     * for 11, which reaches the else branch.
     */
    @JvmField
    val `$r8$classId`: Int

    /**
     * The object the callback acts on (repository, presenter or fragment), except for id 10, where
     * it is the first logged string; f$1 holds the argument passed to that object.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$1`: Any?

    constructor(impl: BaseBuildingsPublicRepositoryImpl, s: String) {
        // With id 1, run() later stores this string as the selected building UUID through the user
        // info DAO.
        `$r8$classId` = 1
        `f$0` = impl
        `f$1` = s
    }

    constructor(impl: UniversalContentRepositoryImpl, s: String) {
        `$r8$classId` = 2
        `f$0` = impl
        `f$1` = s
    }

    constructor(impl: BasePaymentsRepositoryImpl, entity: PaymentEntity) {
        `$r8$classId` = 3
        `f$0` = impl
        `f$1` = entity
    }

    constructor(impl: WhitelabelBaseUrlRepositoryImpl, s: String?) {
        `$r8$classId` = 4
        `f$0` = impl
        `f$1` = s
    }

    constructor(presenter: ZensarixParentPresenter, launcher: ActivityResultLauncher<Intent>) {
        `$r8$classId` = 5
        `f$0` = presenter
        `f$1` = launcher
    }

    constructor(fragment: DallanexCardFragment, list: List<*>?) {
        `$r8$classId` = 6
        `f$0` = fragment
        `f$1` = list
    }

    constructor(presenter: BuildingsPresenter, s: String) {
        `$r8$classId` = 7
        `f$0` = presenter
        `f$1` = s
    }

    constructor(presenter: CommunityForumPostCommentsPresenter, s: String?) {
        `$r8$classId` = 8
        `f$0` = presenter
        `f$1` = s
    }

    constructor(presenter: CommunityForumCreatePostPresenter, entity: CommunityForumCreatePostBodyEntity) {
        `$r8$classId` = 9
        `f$0` = presenter
        `f$1` = entity
    }

    /**
     * Id 0 belongs to the HomePresenter case even though this constructor is declared late;
     * constructor order has no effect, only the id matters.
     */
    constructor(presenter: HomePresenter, entity: TraitEntity) {
        `$r8$classId` = 0
        `f$0` = presenter
        `f$1` = entity
    }

    constructor(presenter: MenuPresenter, list: List<*>) {
        `$r8$classId` = 11
        `f$0` = presenter
        `f$1` = list
    }

    /**
     * Both values may be null; string concatenation in run() then prints the text null in their
     * place.
     */
    constructor(s: String?, s1: String?) {
        `$r8$classId` = 10
        `f$0` = s
        `f$1` = s1
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts f$0 and f$1 to exactly the types its constructor accepted, so the
        // casts hold as long as ids and constructors stay paired.
        when (`$r8$classId`) {
            0 -> {
                val presenter = `f$0` as HomePresenter
                val entity = `f$1` as TraitEntity
                presenter.router.openProxyMobileAccessModule(entity)
            }
            1 -> {
                val impl = `f$0` as BaseBuildingsPublicRepositoryImpl
                // The non-null String cast matches the constructor parameter, so id 1 can never
                // carry a null UUID.
                impl.userInfoDao.updateSelectedBuildingUuid(`f$1` as String)
            }
            2 -> {
                val impl = `f$0` as UniversalContentRepositoryImpl
                impl.loadSanitizedTags(`f$1` as String)
            }
            3 -> {
                val impl = `f$0` as BasePaymentsRepositoryImpl
                val entity = `f$1` as PaymentEntity
                // The domain payment is converted to its data entity and wrapped in a PaymentDb
                // row before insertion.
                impl.paymentDb.insertPayment(PaymentDb(entity.toDataEntity()))
            }
            4 -> {
                val impl = `f$0` as WhitelabelBaseUrlRepositoryImpl
                // apply() commits the edit asynchronously; a null value passed to putString
                // removes the key instead of storing it.
                impl.sharedPreferences.edit().putString("whitelabelBaseUrl", `f$1` as String?).apply()
            }
            5 -> {
                val presenter = `f$0` as ZensarixParentPresenter
                val launcher = `f$1` as ActivityResultLauncher<Intent>
                presenter.router.navigateToRegisterUserActivity(launcher)
            }
            6 -> {
                val fragment = `f$0` as DallanexCardFragment
                // The permission prompt and card actions are hidden before the remote list is
                // filled and shown, and loading is cleared last.
                fragment.binding.permissionsView.setVisible(false)
                fragment.binding.cardActionGroup.setVisible(false)
                // Unchecked cast: the element type of the captured list is not verified before it
                // is submitted to the adapter.
                fragment.remoteListAdapter.submitList(`f$1` as List<Nothing>?)
                fragment.binding.remoteCardList.setVisible(true)
                fragment.hideLoading()
            }
            7 -> {
                val presenter = `f$0` as BuildingsPresenter
                // Skipped entirely while the presenter has no attached view.
                presenter.view?.onDefaultBuildingIdUpdated(`f$1` as String)
            }
            8 -> {
                val presenter = `f$0` as CommunityForumPostCommentsPresenter
                val s = `f$1` as String?
                presenter.view?.hideLoading()
                // Loading is hidden before the reply is removed; both calls are skipped while view
                // is null.
                presenter.view?.removeReply(s)
            }
            9 -> {
                val presenter = `f$0` as CommunityForumCreatePostPresenter
                // Starts post creation with the body captured when the callback was built.
                presenter.createPost(`f$1` as CommunityForumCreatePostBodyEntity)
            }
            10 -> {
                // Id 10 has no receiver object; it only logs the two strings, so "a" and "b"
                // produce Saved from storage - a:b.
                val s = `f$0` as String?
                val s1 = `f$1` as String?
                Timber.i("Saved from storage - " + s + ":" + s1)
            }
            else -> {
                // Reached by id 11, the only id without an explicit branch.
                val presenter = `f$0` as MenuPresenter
                // Unchecked cast: the list's element type is not checked here.
                presenter.view?.setMenuItems(`f$1` as List<Nothing>)
            }
        }
    }
}
