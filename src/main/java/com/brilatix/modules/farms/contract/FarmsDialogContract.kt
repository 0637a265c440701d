/*
 * Contract of the farm-selection dialog. The view shows the farms, a restored or updated farm, a
 * removed farm and the selected position. The presenter handles closing, selection, the local
 * logger switch and the farm list response. The router dismisses the dialog or opens the full farm
 * list.
 */
package com.brilatix.modules.farms.contract

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.farm.FarmEntity

interface FarmsDialogContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setFarms(farms: List<FarmEntity>)

        fun handleRestoredFarm(farm: FarmEntity)

        fun farmHasBeenUpdated(farm: FarmEntity)

        fun farmHasBeenRemoved()

        fun handleSelectedFarmPosition(farmPosition: Int)
    }

    interface Presenter : BasePresenter {
        fun onCloseClick()

        val localLoggerState: Boolean

        fun saveLocalLoggerState(value: Boolean)

        fun handleFarmsResponse(farmsResponse: Resource<List<FarmEntity>>)

        fun onSelectClick(farm: FarmEntity)

        /**
         * Takes the same parameters as Router.navigateToSelectorScreen. The launcher is how the
         * position picked in the list comes back to the dialog.
         */
        fun onSelectorButtonClick(
            farms: List<FarmEntity>,
            selectedFarmPosition: Int,
            farmListBackButtonValue: String?,
            farmListTitleValue: String?,
            activityResultLauncher: ActivityResultLauncher<Intent>
        )

        fun removeSavedFarm()

        fun dialogHasBeenShown()
    }

    interface Router {
        fun finish()

        fun navigateToSelectorScreen(
            farms: List<FarmEntity>,
            selectedFarmPosition: Int,
            farmListBackButtonValue: String?,
            farmListTitleValue: String?,
            activityResultLauncher: ActivityResultLauncher<Intent>
        )
    }
}
