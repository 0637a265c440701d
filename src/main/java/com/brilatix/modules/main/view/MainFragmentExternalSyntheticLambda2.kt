/*
 * Runs one of twelve RxJava Action bodies, chosen by classId, against a target object passed to
 * the matching constructor. Each constructor binds one target type to one fixed classId, and run()
 * casts target back to that type, so constructors and branches must stay paired. The branches
 * scroll MainFragment's building list to its selection, clear stored auth data, send a Pendo
 * event, animate the company details app bar, finish logout flows, and tell presenter views to
 * navigate, close or show a dialog.
 */
package com.brilatix.modules.main.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.allegion.accesssdk.actions.AlDeviceSearchUtility
import com.applanga.android.Applanga
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.app.data.auth.repositories.BaseAuthRepositoryImpl
import com.brilatix.core.utils.extensions.getLong
import com.brilatix.entities.track.TrackEntity
import com.brilatix.modules.addpayment.presenter.AddPaymentPresenter
import com.brilatix.modules.communityforumpost.details.presenter.CommunityForumPostPresenter
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment
import com.brilatix.modules.companydetails.view.CompanyDetailsInitialScrollListener
import com.brilatix.modules.home.view.`HomeFragment$$ExternalSyntheticLambda1`
import com.brilatix.modules.profile.presenter.ProfilePresenter
import com.brilatix.modules.settings.presenter.SettingsPresenter
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.modules.webview.payment.presenter.PaymentWebViewPresenter
import com.brilatix.orderahead.modules.addaddressdelivery.presenter.AddAddressDeliveryPresenter
import io.reactivex.functions.Action
import java.util.Locale
import org.json.JSONException
import sdk.pendo.io.Pendo
import timber.log.Timber

public final class MainFragmentExternalSyntheticLambda2 : Action {
    /**
     * Selects the branch in run(); 0 through 10 are matched explicitly, and 11, set only by the
     * AddAddressDeliveryPresenter constructor, falls to else.
     */
    val classId: Int
    /**
     * Holds the object the branch works on; its runtime type must match classId or the cast in
     * run() throws ClassCastException.
     */
    val target: Any

    @Throws(JSONException::class)
    override fun run() {
        when (classId) {
            0 -> {
                // Scrolls the buildings list to the selected building when it is not visible
                val fragment = target as MainFragment
                val selectedBuildingPosition = fragment.buildingAdapter.selectedBuildingPosition
                val manager = fragment.binding.buildingsList.layoutManager as? LinearLayoutManager
                // If the layout manager is not a LinearLayoutManager, both bounds default to 0, so
                // any selection other than 0 triggers a scroll.
                val firstVisible = manager?.findFirstVisibleItemPosition() ?: 0
                val lastVisible = manager?.findLastVisibleItemPosition() ?: 0
                // The find methods return -1 (NO_POSITION) when nothing is shown, which skips the
                // scroll; with items 3 to 7 visible, selection 10 scrolls and selection 5 does
                // not.
                if (firstVisible >= 0 && lastVisible >= 0 &&
                    selectedBuildingPosition !in firstVisible..lastVisible
                ) {
                    fragment.binding.buildingsList.scrollToPosition(selectedBuildingPosition)
                }
            }
            1 -> (target as AlDeviceSearchUtility).listener.onScanStateChange(false)
            2 -> {
                val impl = target as BaseAuthRepositoryImpl
                val keys = impl.sharedPreferences.all.keys
                val editor = impl.sharedPreferences.edit()
                editor.remove("AUTH_TOKEN")
                editor.remove("is_user_authorized_via_sso")
                editor.remove(Applanga.getStringNoDefaultValue(impl.context, R.string.anonymous_id))
                editor.remove("verifiedCode")
                // Removes every key that contains webStorage_ anywhere, not only as a prefix, for
                // example both webStorage_a and x_webStorage_a.
                for (key in keys) {
                    if (key.contains("webStorage_")) {
                        editor.remove(key)
                    }
                }
                // apply() commits all the removals above together in memory and writes them to
                // disk asynchronously; nothing is saved before this call.
                editor.apply()
            }
            3 -> {
                val entity = target as TrackEntity
                // The event name is the event type's string form lowercased with Locale.ROOT, so
                // it does not depend on the device language.
                Pendo.track(entity.eventType.toString().lowercase(Locale.ROOT), entity.properties)
            }
            // A null view makes this a no-op; the same holds for branches 5, 10 and 11.
            4 -> (target as AddPaymentPresenter).view?.goToPayments()
            5 -> (target as CommunityForumPostPresenter).view?.showSuccessfulDeleteDialog()
            6 -> {
                val fragment = target as CompanyDetailsFragment
                val layoutParams = fragment.binding.appbar.layoutParams as CoordinatorLayout.LayoutParams
                // The animation runs only when the app bar uses an AppBarLayout.Behavior;
                // otherwise this branch does nothing.
                if ((layoutParams.behavior as? AppBarLayout.Behavior) != null) {
                    // An earlier initial animation is cancelled first so it stops before the new
                    // set starts.
                    fragment.initialAnimation?.cancel()
                    val set = AnimatorSet()
                    set.setDuration(fragment.resources.getLong(R.integer.initial_scroll_animation_duration))
                    set.interpolator = LinearInterpolator()
                    // Animates an int from the app bar's height to a third of it with integer
                    // division, for example 900 down to 300.
                    val animator = ValueAnimator.ofInt(
                        fragment.binding.appbar.height,
                        fragment.binding.appbar.height / 3
                    )
                    animator.startDelay = fragment.resources.getLong(R.integer.initial_scroll_animation_delay)
                    animator.addUpdateListener(`HomeFragment$$ExternalSyntheticLambda1`(fragment))
                    set.playTogether(animator)
                    set.addListener(CompanyDetailsInitialScrollListener(fragment))
                    // Stored so the next run of this branch can cancel it.
                    fragment.initialAnimation = set
                    set.start()
                }
            }
            7 -> {
                val presenter = target as ProfilePresenter
                Timber.d("logout succeed")
                // Profile logout clears the user from macManager and opens authorization; unlike
                // branch 8 it leaves the token and the SSO flag as they are.
                presenter.macManager.clearUser()
                presenter.router.openAuthorization()
            }
            8 -> {
                val presenter = target as SettingsPresenter
                Timber.d("logout succeed")
                presenter.macManager.clearUser()
                presenter.tokenProvider.setToken("")
                presenter.sharedPreferences.edit().remove("is_user_authorized_via_sso").apply()
                presenter.router.openAuthorization()
            }
            9 -> {
                val presenter = target as SplashPresenter
                Timber.d("Databases cleared")
                presenter.router.openAuthorization()
            }
            10 -> (target as PaymentWebViewPresenter).view?.close()
            else -> (target as AddAddressDeliveryPresenter).view?.finish()
        }
    }

    constructor(utility: AlDeviceSearchUtility) {
        classId = 1
        target = utility
    }

    constructor(impl: BaseAuthRepositoryImpl) {
        classId = 2
        target = impl
    }

    constructor(entity: TrackEntity) {
        classId = 3
        target = entity
    }

    constructor(presenter: AddPaymentPresenter) {
        classId = 4
        target = presenter
    }

    constructor(presenter: CommunityForumPostPresenter) {
        classId = 5
        target = presenter
    }

    constructor(fragment: CompanyDetailsFragment) {
        classId = 6
        target = fragment
    }

    constructor(fragment: MainFragment) {
        classId = 0
        target = fragment
    }

    constructor(presenter: ProfilePresenter) {
        classId = 7
        target = presenter
    }

    constructor(presenter: SettingsPresenter) {
        classId = 8
        target = presenter
    }

    constructor(presenter: SplashPresenter) {
        classId = 9
        target = presenter
    }

    constructor(presenter: PaymentWebViewPresenter) {
        classId = 10
        target = presenter
    }

    constructor(presenter: AddAddressDeliveryPresenter) {
        classId = 11
        target = presenter
    }
}
