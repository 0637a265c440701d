/*
 * Shows the user's buildings in a list and lets them choose a default (primary) building, then
 * starts the splash flow with theme images. Row taps in the adapter call back into two dialog
 * helpers here. A confirmed choice goes to the presenter through `selectBuilding`. The
 * presenter-facing contract methods fill the list, mark the default, supply localized strings and
 * report a finished update. The `localizedStrings` map is shared by every dialog, so its text is
 * only present once `setLocalization` has run.
 */
package com.brilatix.modules.buildings.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.databinding.FragmentBuildingsBinding
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.buildings.adapter.BuildingsAdapter
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.modules.buildings.di.DaggerBuildingsComponent
import com.brilatix.modules.buildings.presenter.BuildingsPresenter
import com.brilatix.utils.extensions.addDividerItemDecoration
import com.brilatix.utils.themeprovider.ThemeProviderFactory

class BuildingsFragment : BaseToolbarFragment<BuildingsPresenter, BuildingsContract.View, FragmentBuildingsBinding>(), BuildingsContract.View {

    override fun getToolbarId(): Int =
        R.id.toolbar

    /**
     * Built lazily on first injection from the hosting activity's application component, so the
     * fragment must be attached when `injectDependencies` runs.
     */
    private val component by lazy {
        DaggerBuildingsComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Lazy because it needs the injected font and color providers; it is first touched in
     * `onViewCreated`, after injection. The two function references are the row callbacks for
     * choosing a building and for a missing connection.
     */
    private val buildingsAdapter by lazy {
        BuildingsAdapter(
            ::showUpdateDefaultBuildingDialog,
            ::showDialogForNoConnection,
            fontsProvider,
            colorsProvider
        )
    }

    override fun getLocalizationKeys(): List<String> =
        listOf(
            "profile_primary_building",
            "notifications_page_pop_up_header_warning",
            "auth_Are_you_sure",
            "profile_set_building_to",
            "auth_Cancel",
            "Confirm",
            "OK",
            "Success",
            "profile_successfully_update",
            "Profile",
            "error_warning_no_connection"
        )

    /**
     * Null until the presenter delivers strings; every dialog lookup before then yields null text.
     */
    private var localizedStrings: Map<String, String>? = null

    override fun getViewForBind(): BuildingsContract.View = this

    override fun getBindingInflater(): ((layoutInflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) -> FragmentBuildingsBinding) =
        FragmentBuildingsBinding::inflate

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(binding.title, binding.previousScreenName)
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(binding.title)
        fontsProvider.bodyRegularFont.applyToViews(binding.previousScreenName, binding.subTitle)
    }

    override fun setBuildings(buildingEntityList: List<BuildingEntity>?) {
        // A null list is passed straight to `submitList`.
        buildingsAdapter.submitList(buildingEntityList)
    }

    override fun setDefaultBuilding(defaultBuilding: BuildingEntity) {
        // The adapter tracks the default only by its uuid, not by the entity.
        buildingsAdapter.setDefaultBuilding(defaultBuilding.uuid)
    }

    override fun setLocalization(localizedStrings: Map<String, String>) {
        this.localizedStrings = localizedStrings
        binding.title.text = localizedStrings["profile_primary_building"]
        binding.previousScreenName.text = localizedStrings["Profile"]
    }

    // Opens the splash without images when there is no theme or no header image
    override fun loadThemeImages(themeEntity: ThemeEntity?) {
        // Loading is shown here but not hidden on any path in this method; `hideLoading` must be
        // called separately.
        showLoading()
        themeEntity?.run {
            val context = requireContext()
            // With a non-empty header URL, the header bitmap is fetched first. Both the success
            // and the failure callback then wait for the logo before opening the splash, so a
            // failed header still yields a logo-only splash.
            homeHeaderImageUrl?.runNotEmpty { url ->
                val themeProvider = ThemeProviderFactory(context, this)
                context.loadImageAsBitmap(
                    String.format("https://images.example/%s", url),
                    { },
                    { bitmap: Bitmap ->
                        themeProvider.getLogoBitmap { logo -> presenter.openSplash(bitmap, logo) }
                    },
                    { _: Drawable? ->
                        themeProvider.getLogoBitmap { logo -> presenter.openSplash(null, logo) }
                    }
                )
            } ?: presenter.openSplash(null, null)
        } ?: presenter.openSplash(null, null)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun onDefaultBuildingIdUpdated(buildingUuid: String) {
        // Reports a finished default-building update. The new building's configuration is only
        // loaded once the user presses OK, so dismissing the dialog another way skips that load.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("Success"))
            .setMessage(localizedStrings?.get("profile_successfully_update"))
            .setNeutralButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
                presenter.loadDefaultBuildingConfig(buildingUuid)
            }
            .show()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigning the adapter here is what first creates the lazy adapter.
        binding.buildingsList.apply {
            adapter = buildingsAdapter
            addDividerItemDecoration()
        }
    }

    /**
     * Asks for confirmation before changing the default, with the building name appended to the
     * localized prompt.
     */
    private fun showUpdateDefaultBuildingDialog(buildingUuid: String, buildingName: String) {
        val context = requireContext()
        val dialog = AlertDialog.Builder(context)
            .setTitle(localizedStrings?.get("auth_Are_you_sure"))
            .setMessage("${localizedStrings?.get("profile_set_building_to")} $buildingName")
            .setPositiveButton(localizedStrings?.get("Confirm")) { dialog, _ ->
                buildingsAdapter.setDefaultBuilding(buildingUuid)
                dialog.dismiss()
                presenter.selectBuilding(buildingUuid)
            }
            .setNegativeButton(localizedStrings?.get("auth_Cancel")) { dialog, _ ->
                dialog.dismiss()
            }.create()
        fontsProvider.bodyFont.applyToDialog(dialog)
        dialog.show()
    }

    /**
     * Only informs the user and dismisses; nothing is retried.
     */
    private fun showDialogForNoConnection() {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .create()
        fontsProvider.bodyFont.applyToDialog(dialog)
        dialog.show()
    }

    companion object {

        /**
         * Takes no arguments, so the fragment carries no argument bundle and gets all its data
         * from the presenter.
         */
        fun getInstance(): BuildingsFragment = BuildingsFragment()
    }

}
