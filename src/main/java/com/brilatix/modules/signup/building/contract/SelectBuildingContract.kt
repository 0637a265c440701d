package com.brilatix.modules.signup.building.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

/** The sign-up step where the user picks the building of the account among those of the e-mail's domain. */
interface SelectBuildingContract {
    interface View : BaseView {
        fun setBuildings(buildings: List<*>)

        fun onBuildingsListEmpty()
    }

    interface Presenter : BasePresenter
}
