/*
 * Wraps one of two completion steps as an RxJava Action, fixed when the object is built. For a
 * SplashPresenter it tells the view that start-up loading has finished and passes the flag along.
 * For a DallanexCardFragment it hides the permissions view and the card list, shows the card
 * action group only when the flag is true, and then hides loading. Both constructors take the same
 * two values, and the type of the first argument picks the branch.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.databinding.FragmentDallanexCardBinding
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment

import io.reactivex.functions.Action

/**
 * The int selects the branch and the type target is cast to: 1 for the DallanexCardFragment
 * constructor, 0 for the SplashPresenter one.
 */
internal class SplashPresenterExternalSyntheticLambda0 private constructor(
    private val resultType: Int,
    private val target: Any,
    private val isMissingInfo: Boolean
) : Action {

    constructor(fragment: DallanexCardFragment, isMissingInfo: Boolean) : this(1, fragment, isMissingInfo)

    constructor(presenter: SplashPresenter, isMissingInfo: Boolean) : this(0, presenter, isMissingInfo)

    override fun run() {
        when (resultType) {
            // The view is nullable, so when it is absent the call is skipped and this action has
            // no effect.
            0 -> (target as SplashPresenter).view?.onStartLoaded(isMissingInfo)
            else -> {
                val fragment = target as DallanexCardFragment
                (fragment.binding as FragmentDallanexCardBinding).permissionsView.setVisible(false)
                (fragment.binding as FragmentDallanexCardBinding).dallanexCardList.setVisible(false)
                (fragment.binding as FragmentDallanexCardBinding).cardActionGroup.setVisible(isMissingInfo)
                // Loading is hidden only after the three visibility changes have been applied.
                fragment.hideLoading()
            }
        }
    }
}
