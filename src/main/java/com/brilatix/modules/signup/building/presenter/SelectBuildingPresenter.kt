/*
 * Holds the building step's view between bindView and unbindView and does nothing in its lifecycle
 * or localization calls.
 */
package com.brilatix.modules.signup.building.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.modules.signup.building.contract.SelectBuildingContract
import javax.inject.Inject

/** The building step's presenter: the buildings of the domain go to its [view]. */
class SelectBuildingPresenter @Inject constructor() : SelectBuildingContract.Presenter {

    var view: SelectBuildingContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The cast throws ClassCastException for a view that is not a SelectBuildingContract.View.
        this.view = view as SelectBuildingContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {}

    override fun onViewDestroyed() {}

    override fun loadLocalization(localizationKeys: List<String>?) {}
}
