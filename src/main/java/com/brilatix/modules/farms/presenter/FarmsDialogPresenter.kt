/*
 * Presenter for a farm selection dialog that stores the chosen farm in SharedPreferences under
 * SELECTED_FARM. bindView must run before onViewCreated, because every view call goes through a
 * nullable reference and is dropped when no view is bound. onViewCreated requests localization,
 * shows loading, starts the farm load in a coroutine whose result goes to handleFarmsResponse,
 * then restores any saved farm. Selecting and removing commit synchronously and notify the view
 * only on success. Navigation and closing are delegated to the router, and a local logging flag
 * lives in the same preferences.
 */
package com.brilatix.modules.farms.presenter

import android.content.Intent
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.deserialize
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.services.FarmsRepository
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

class FarmsDialogPresenter @Inject constructor(
    private val router: FarmsDialogContract.Router,
    private val farmsRepository: FarmsRepository,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
    @DefaultCoroutineScope private val defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider private val defaultDispatchersProvider: DispatchersProvider
) :
    CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), FarmsDialogContract.Presenter {

    private var view: FarmsDialogContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the dialog contract leaves this null, so later callbacks
        // are ignored.
        this.view = view as? FarmsDialogContract.View
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        view?.showLoading()
        loadFarms()

        // The saved farm is read right after the load is started; it is handed to the view
        // independently of the farm list.
        val selectedFarm = sharedPreferences.getString(SELECTED_FARM, null)
        val farmEntity = selectedFarm?.deserialize<FarmEntity>()
        farmEntity?.let { view?.handleRestoredFarm(it) }
    }

    private fun loadFarms() {
        launchCoroutine {
            handleFarmsResponse(farmsRepository.getFarms())
        }
    }

    override fun onCloseClick() = router.finish()

    /**
     * Defaults to false when the flag was never saved.
     */
    override val localLoggerState
        get() = sharedPreferences.getBoolean("IS_LOCAL_LOGGING_ENABLED", false)

    override fun saveLocalLoggerState(value: Boolean) {
        // apply writes in the background, unlike the commit calls used for the farm selection.
        sharedPreferences.edit().putBoolean("IS_LOCAL_LOGGING_ENABLED", value).apply()
    }

    override fun unbindView() {
        this.view = null
    }

    override fun handleFarmsResponse(farmsResponse: Resource<List<FarmEntity>>) {
        // Only the data is used, so a response without data leaves the view unchanged and nothing
        // here hides the loading state.
        farmsResponse.data?.let {
            view?.setFarms(it)
        }
    }

    override fun onSelectClick(farm: FarmEntity) {
        sharedPreferences.edit().apply {
            // commit writes synchronously and returns false on failure; the view is told about the
            // new farm only after a successful write.
            if (putSerializable(SELECTED_FARM, farm).commit()) {
                view?.farmHasBeenUpdated(farm)
            }
        }
    }

    override fun onSelectorButtonClick(
        farms: List<FarmEntity>,
        selectedFarmPosition: Int,
        farmListBackButtonValue: String?,
        farmListTitleValue: String?,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) = router.navigateToSelectorScreen(
        farms,
        selectedFarmPosition,
        farmListBackButtonValue,
        farmListTitleValue,
        activityResultLauncher
    )

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the lookup; values arrive by callback to whichever view is bound at that
        // moment.
        keys?.let { localizationProvider.getValues(it) { values -> view?.setLocalization(values) } }
    }

    override fun removeSavedFarm() {
        sharedPreferences.edit().apply {
            // Same rule as saving: the view hears of the removal only if the commit succeeded.
            if (remove(SELECTED_FARM).commit()) {
                view?.farmHasBeenRemoved()
            }
        }
    }

    override fun dialogHasBeenShown() {
        router.finish()
    }

    companion object {

        /**
         * Public key shared by the restore, save and remove paths for the serialized farm.
         */
        const val SELECTED_FARM = "selected_farm"

    }

}
