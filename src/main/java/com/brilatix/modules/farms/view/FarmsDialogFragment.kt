/*
 * Shows a dialog where the user either picks a farm from a list or types a farm URL, and can also
 * see and remove the saved farm and switch a local logger on or off. A Dagger component injects
 * the presenter and fonts provider. Clicks are forwarded to the presenter, and the presenter
 * reaches back through the overridden contract methods with texts, farms, the picked position and
 * update notices. The shared state is the farms list, selectedFarmPosition and a flag that mutes
 * the URL watcher while the code writes the field itself.
 */
package com.brilatix.modules.farms.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentFarmsDialogBinding
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.modules.farms.contract.FarmsDialogContract
import com.brilatix.modules.farms.di.DaggerFarmsDialogComponent
import com.brilatix.modules.farms.di.FarmsDialogComponent
import com.brilatix.modules.farms.presenter.FarmsDialogPresenter
import com.brilatix.modules.sso.view.SsoSignInFragmentResultCallback
import javax.inject.Inject

class FarmsDialogFragment : DialogFragment(), FarmsDialogContract.View {

    companion object {
        const val TAG = "FarmsDialogFragment"
        const val CUSTOM_URL_DESCRIPTION = "custom url"
        fun newInstance() = FarmsDialogFragment()
    }

    private var _binding: FragmentFarmsDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window _binding is null and
     * the cast throws.
     */
    private val binding: FragmentFarmsDialogBinding
        get() = _binding as FragmentFarmsDialogBinding
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private var localizedStrings: Map<String, String>? = null
    val farms = arrayListOf<FarmEntity>()
    /**
     * A value of -1 means no list farm is chosen. Any other value is an index into farms.
     */
    private var selectedFarmPosition = -1

    /**
     * Set to false while the URL field is filled from code, so the watcher does not treat that
     * text as manual typing.
     */
    private var isManualInputWatcherEnabled = true

    @Inject
    lateinit var presenter: FarmsDialogPresenter

    @Inject
    lateinit var fontsProvider: FontsProvider

    /**
     * Built lazily on first use in onViewCreated. By then the fragment must be attached to an
     * activity whose application is HqoApplication.
     */
    private val component: FarmsDialogComponent by lazy {
        DaggerFarmsDialogComponent
                .factory()
                .create((activity?.application as HqoApplication).component, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FarmsDialog)
        // Registered in onCreate, because launchers must be registered before the fragment is
        // started. The launcher is later handed to the presenter when the selector is clicked.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), SsoSignInFragmentResultCallback(this)::onActivityResult
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFarmsDialogBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before any use of presenter or fontsProvider. The view is bound
        // before onViewCreated so the presenter can call back at once.
        component.inject(this)
        presenter.bindView(this)
        presenter.onViewCreated()
        binding.farmsSelector.setOnClickListener {
            // The labels are null if setLocalization has not run yet.
            presenter.onSelectorButtonClick(farms, selectedFarmPosition, localizedStrings?.get("Back"), localizedStrings?.get("auth_Auth_select_one"), activityResultLauncher)
        }
        binding.close.setOnClickListener {
            presenter.onCloseClick()
        }
        binding.select.setOnClickListener {
            val enteredFarmUrl = binding.farmUrlInput.text.trim().toString()
            val selectedFarm = when {
                enteredFarmUrl.isNotBlank() && selectedFarmPosition == -1 && getCustomUrlListDublicate(enteredFarmUrl) == null -> FarmEntity(enteredFarmUrl, CUSTOM_URL_DESCRIPTION)
                getCustomUrlListDublicate(enteredFarmUrl) != null -> getCustomUrlListDublicate(enteredFarmUrl)!!
                selectedFarmPosition > -1 -> farms[selectedFarmPosition]
                else -> FarmEntity(enteredFarmUrl, CUSTOM_URL_DESCRIPTION)
            }
            presenter.onSelectClick(selectedFarm)
        }
        binding.removeFarm.setOnClickListener {
            presenter.removeSavedFarm()
        }
        // Typing a URL by hand drops the farm picked from the list
        binding.farmUrlInput.doAfterTextChanged {
            if (isManualInputWatcherEnabled) clearSelectedFarm()
        }
        binding.localLoggerSwitcher.setOnCheckedChangeListener { _, isChecked ->
            presenter.saveLocalLoggerState(isChecked)
        }
        applyToViews(
            fontsProvider.bodyFont,
            binding.title,
            binding.savedFarm,
            binding.removeFarm,
            binding.farmsSelector,
            binding.farmUrlInput,
            binding.close,
            binding.select,
            binding.enableLocalLogger
        )
        // Runs after the listener is attached. If this changes the checked state, the listener
        // saves the same value back through the presenter.
        binding.localLoggerSwitcher.isChecked = presenter.localLoggerState
    }

    /**
     * Only some of these keys are read in setLocalization. The rest are read later from
     * localizedStrings.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "auth_Farm_Section",
        "auth_Saved_Farm",
        "auth_Enter_farm_url",
        "Cancel",
        "auth_Select",
        "Back",
        "auth_Auth_remove_farm",
        "login_Farm_updated_to",
        "login_Farm_removed",
        "login_Updated",
        "OK",
        "auth_Auth_select_one"
    )

    @SuppressLint("SetTextI18n")
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.title.text = texts["auth_Farm_Section"]
        binding.savedFarm.text = texts["auth_Saved_Farm"]
        binding.farmUrlInput.hint = texts["auth_Enter_farm_url"]
        binding.close.text = texts["Cancel"]
        binding.select.text = texts["auth_Select"]
        binding.removeFarm.text = texts["auth_Auth_remove_farm"]
    }

    override fun setFarms(farms: List<FarmEntity>) {
        // Appends to the existing list rather than replacing it.
        this.farms.addAll(farms)
        // Defaults to the first farm only when nothing is selected yet and the list has a farm. A
        // position already set by the picker result is kept.
        if (selectedFarmPosition == -1 && this.farms.isNotEmpty()) {
            selectedFarmPosition = 0
        }
        // Guards the index, since an empty list leaves the position at -1.
        if (selectedFarmPosition in this.farms.indices) fillFarmSelectorField()
    }

    @SuppressLint("SetTextI18n")
    override fun handleRestoredFarm(farm: FarmEntity) {
        binding.savedFarmGroup.setVisible(true)
        // Appends to the label text. A later setLocalization call would overwrite it.
        binding.savedFarm.append(" ${farm.description}\n${farm.url}")
    }

    override fun farmHasBeenUpdated(farm: FarmEntity) {
        // The builder is null when the fragment has no context, in which case nothing is shown.
        getUpdatedDialogBuilder()?.run {
            setMessage(localizedStrings?.get("login_Farm_updated_to") + " ${farm.description}")
            create().show()
        }
    }

    override fun farmHasBeenRemoved() {
        getUpdatedDialogBuilder()?.run {
            setMessage(localizedStrings?.get("login_Farm_removed"))
            create().show()
        }
    }

    override fun handleSelectedFarmPosition(farmPosition: Int) {
        // Without this, setText below would fire the watcher, and clearSelectedFarm would reset
        // the position to -1 just after it was set.
        isManualInputWatcherEnabled = false
        selectedFarmPosition = farmPosition
        fillFarmSelectorField()
        // farmPosition must be a valid index into farms, or this throws.
        binding.farmUrlInput.setText(farms[selectedFarmPosition].url)
        isManualInputWatcherEnabled = true
    }

    override fun showLoading() {
        binding.farmsDialogFullScreenProgress.isVisible = true
    }

    override fun hideLoading() {
        binding.farmsDialogFullScreenProgress.isVisible = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding. The fragment instance can outlive its view.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is injected only in onViewCreated. If the view was never created, the
        // property is still uninitialized and touching it would throw.
        if (::presenter.isInitialized) {
            presenter.unbindView()
            presenter.onViewDestroyed()
        }
    }

    private fun getUpdatedDialogBuilder() = context?.let {
        AlertDialog.Builder(it)
            .setTitle(localizedStrings?.get("login_Updated"))
            .setPositiveButton(localizedStrings?.get("OK")) { dialogInterface, _ ->
                dialogInterface.dismiss()
                // The presenter is told only when the user taps OK.
                presenter.dialogHasBeenShown()
            }
    }

    /**
     * Returns the first farm whose URL equals the text ignoring case, or null.
     */
    private fun getCustomUrlListDublicate(enteredFarmUrl: String) = farms.firstOrNull { it.url.equals(enteredFarmUrl, ignoreCase = true) }

    private fun clearSelectedFarm() {
        binding.farmsSelector.text = ""
        selectedFarmPosition = -1
    }

    private fun fillFarmSelectorField() {
        binding.farmsSelector.text = farms[selectedFarmPosition].description
    }
}
