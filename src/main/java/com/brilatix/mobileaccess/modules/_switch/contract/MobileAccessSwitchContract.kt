/*
 * The onboarding view supplies its text keys and receives their texts; the presenter needs nothing
 * beyond the base presenter calls.
 */
package com.brilatix.mobileaccess.modules._switch.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface MobileAccessSwitchContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(texts: Map<String, String>)
        fun setActivateCardButtonEnabled(isEnabled: Boolean)
    }

    interface Presenter : BasePresenter
}
