/*
 * Navigation of the farm dialog: it dismisses the dialog, or launches FarmListActivity through the
 * dialog's result launcher.
 */
package com.brilatix.modules.farms.router

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.modules.farms.list.FarmListActivity
import com.brilatix.modules.farms.view.FarmsDialogFragment
import javax.inject.Inject

class FarmsDialogRouter @Inject constructor(private val fragment: FarmsDialogFragment) : FarmsDialogContract.Router {

    override fun finish() {
        // Unlike dismiss, this does not throw when the host's state is already saved; the
        // dismissal may then be lost on restore.
        fragment.dismissAllowingStateLoss()
    }

    /** Opens the farm list; the farm picked there comes back to the dialog as the launcher's result. */
    override fun navigateToSelectorScreen(
        farms: List<FarmEntity>,
        selectedFarmPosition: Int,
        farmListBackButtonValue: String?,
        farmListTitleValue: String?,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // With no attached context nothing is launched and the call is dropped.
        val context = fragment.context ?: return
        activityResultLauncher.launch(
            FarmListActivity.intent(context, ArrayList(farms), selectedFarmPosition, farmListBackButtonValue, farmListTitleValue)
        )
    }
}
