/*
 * Shows a list of proxy cards and manages the location, storage and Bluetooth prompts that go with
 * them, acting as the view of a presenter. In onCreate it registers three result launchers before
 * the view exists. onViewCreated hands one of them to the presenter's loadData, and the presenter
 * then calls back into the view methods here (setCards, setLocalization, checkSelfPermissions,
 * requestWritePermissions, the loading calls). Two pieces of state connect these steps:
 * localizedStrings, set by setLocalization and read later by click handlers and the rationale
 * dialog, and permissionCallback, stored by requestWritePermissions and run when the storage
 * permission result arrives.
 */
package com.brilatix.mobileaccess.modules.proxy.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.databinding.FragmentProxyMobileAccessBinding
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import com.brilatix.mobileaccess.modules.proxy.adapter.ProxyCardAdapter
import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponent
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponentProvider
import com.brilatix.mobileaccess.modules.proxy.presenter.ProxyMobileAccessPresenter
import com.brilatix.mobileaccess.utils.extentions.isBackgroundLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import com.brilatix.mobileaccess.utils.showDialogEnableBluetooth

class ProxyMobileAccessFragment :
    BaseFragment<ProxyMobileAccessPresenter, ProxyMobileAccessContract.View, FragmentProxyMobileAccessBinding>(),
    ProxyMobileAccessContract.View {

    companion object {
        fun newInstance() = ProxyMobileAccessFragment()
    }

    /**
     * Lazy, so the cast and component creation wait until first use, after the activity is
     * attached; if the application does not implement ProxyMobileAccessComponentProvider, the cast
     * throws ClassCastException.
     */
    private val component: ProxyMobileAccessComponent by lazy {
        (requireActivity().applicationContext as ProxyMobileAccessComponentProvider).provideProxyMobileAccessComponent(
            fragment = this
        )
    }

    /**
     * setVornadoCard() is called once, when the adapter is first accessed in onViewCreated, and
     * the value it returns becomes the click handler. This means the presenter must already be
     * injected by then.
     */
    private val adapter: ProxyCardAdapter by lazy {
        ProxyCardAdapter(
            onItemClicked = presenter.setVornadoCard(),
        )
    }

    /**
     * Assigned in onCreate because registerForActivityResult must run before the fragment reaches
     * the started state; launching any of these before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var proxySdkStatusResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var locationPermissionResultLauncher: ActivityResultLauncher<String>
    private lateinit var storagePermissionResultLauncher: ActivityResultLauncher<String>
    /**
     * Holds the last callback given to requestWritePermissions. It is not cleared after running,
     * so it stays until the next request replaces it.
     */
    private var permissionCallback: (() -> Unit)? = null
    /**
     * Null until setLocalization runs. Until then the contact button falls back to a string
     * resource and the rationale dialog gets null title and button texts.
     */
    private var localizedStrings: Map<String, String>? = null

    override fun getViewForBind(): ProxyMobileAccessContract.View = this

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentProxyMobileAccessBinding =
        FragmentProxyMobileAccessBinding::inflate

    override fun injectDependencies() {
        component.inject(fragment = this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter launches the SDK status screen with this launcher, and the result comes
        // back to the presenter unchanged.
        proxySdkStatusResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                presenter.handleActivityResult(result)
            }

        storagePermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // The callback runs once the system dialog closes, whether the permission was
                // granted or denied; the granted flag is not passed on.
                permissionCallback?.invoke()
            }

        locationPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // Denied sends a "Location" analytics event. Granted with Bluetooth off shows the
                // enable-Bluetooth dialog. Granted with Bluetooth on does nothing.
                if (!it) {
                    presenter.sendServicesAnalytics("Location")
                } else if (!checkBluetoothEnabled()) {
                    showDialogEnableBluetoothMessage()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.enableBackButton(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        // Passing the launcher lets the presenter start an activity whose result reaches
        // handleActivityResult through the callback registered in onCreate.
        presenter.loadData(requireActivity(), proxySdkStatusResultLauncher)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Uses the localized subject when localization has arrived; otherwise it falls back to
        // R.string.feedback_theme.
        binding.questionButton?.setOnClickListener {
            presenter.handleContactUsButtonClick(
                requireActivity(),
                localizedStrings?.get("feedback_screen_your_feedback")
                    ?: requireContext().getString(R.string.feedback_theme)
            )
        }
        // This uses Activity.requestPermissions with request code 1, so the result goes to the
        // activity rather than to this fragment's launchers. The banner's visibility is recomputed
        // in onResume when the user comes back.
        binding.locationBanner?.setup(primaryColor = primaryColor) {
            requireActivity().requestPermissions(
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                1
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Bluetooth being off only sends an analytics event here; the enable dialog is shown only
        // from the location permission result. For the banner, fine location granted with
        // background denied shows it, while fine location denied, or both granted, hides it.
        if (!checkBluetoothEnabled()) {
            presenter.sendServicesAnalytics("Bluetooth")
        }
        // The banner asks for background location once foreground location is granted
        showLocationBanner(requireContext().isFineLocationPermissionGranted() && !requireContext().isBackgroundLocationPermissionGranted())
    }

    override fun applyFonts() {
        binding.locationBanner.setFont(fontsProvider.bodyFont)
        applyToCollapsingToolbar(fontsProvider, binding.collapsing)
        applyToViews(
            fontsProvider.bodyFont,
            binding.noContentTitle,
            binding.questionTitle,
            binding.questionButton
        )
    }

    override fun applyColors() {
        setColorToViews(colorsProvider.defaultTextColor, binding.questionTitle)
    }

    override fun checkBluetoothEnabled(): Boolean {
        return isBluetoothEnabled()
    }

    /**
     * Does nothing when fine location is already granted. Otherwise, if the system says a
     * rationale is due, it shows a dialog that leads to the app's settings page; if not, it asks
     * through the launcher directly.
     */
    override fun checkSelfPermissions() {
        val locationPermission = requireContext().isFineLocationPermissionGranted()

        if (!locationPermission) {
            val shouldShowRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
                )

            if (shouldShowRequestPermissionRationale) {
                with(AlertDialog.Builder(requireContext())) {
                    setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
                    setMessage(localizedStrings?.get("mobile_access_screen_mobile_access_screen_location_not_enabled"))
                    setPositiveButton(localizedStrings?.get("Settings")) { _, _ ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // A "package" URI for this app, so the settings screen opens this app's
                        // details page.
                        val uri = Uri.fromParts(
                            "package",
                            requireContext().packageName,
                            null
                        )
                        intent.data = uri
                        requireContext().startActivity(intent)
                    }
                    setNegativeButton(localizedStrings?.get("Cancel")) { dialog, _ ->
                        dialog.dismiss()
                    }
                }.create().also {
                    // Fonts are applied after create() and before show().
                    applyToDialog(fontsProvider.bodyFont, it)
                    it.show()
                }
            } else {
                locationPermissionResultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    override fun finish() {
        requireActivity().finish()
    }

    /**
     * Null and an empty list are treated the same way: the list is hidden and the empty title is
     * shown. For example, a list of two cards shows the list and hides the title.
     */
    override fun setCards(data: List<ProxyCardEntity>?) {
        adapter.submitList(data)
        binding.recyclerView.setVisible(!data.isNullOrEmpty())
        binding.noContentTitle?.setVisible(data.isNullOrEmpty())
    }

    override fun showLoading() {
        // Loading state is shown on the hosting activity through the base fragment, not inside
        // this layout.
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Stored for later dialog and click-handler lookups. A key that is missing from the map leaves
     * that text null.
     */
    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        (requireActivity() as? AppCompatActivity)?.title =
            texts["mobile_access_screen_headerTitle"]
        binding.questionTitle?.text = texts["service_provider_Questions"]
        binding.questionButton?.text = texts["service_provider_Contact_Us"]
        binding.noContentTitle?.text = texts["mobile_access_screen_mobile_access_screen_no_credentials"]
        binding.locationBanner.setTitleText(texts["proxy_screen_app_launch_required"])
        binding.locationBanner.setSubTitleText(texts["proxy_screen_enable_always_location_message"])
    }

    /**
     * Overwrites any earlier callback before launching, so only the latest caller is notified when
     * the result arrives.
     */
    override fun requestWritePermissions(writePermissionCallback: () -> Unit) {
        permissionCallback = writePermissionCallback
        storagePermissionResultLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun showDialogEnableBluetoothMessage() {
        showDialogEnableBluetooth(this)
    }

    override fun showLocationBanner(show: Boolean) {
        binding.locationBanner?.setVisible(show)
    }

    /**
     * These are the keys whose texts this screen requests. setLocalization, the rationale dialog
     * and the contact button look up entries by these names.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "mobile_access_screen_headerTitle",
        "mobile_access_screen_Need_Help",
        "service_provider_Questions",
        "service_provider_Contact_Us",
        "mobile_access_screen_mobile_access_screen_no_credentials",
        "mobile_access_screen_mobile_access_screen_support_subject",
        "mobile_access_screen_mobile_access_screen_error_occured",
        "mobile_access_screen_mobile_access_screen_location_not_enabled",
        "mobile_access_screen_mobile_access_screen_blutooth_not_enabled",
        "proxy_screen_app_launch_required",
        "proxy_screen_enable_always_location_message",
        "feedback_screen_your_feedback",
        "Settings",
        "Cancel"
    )
}
