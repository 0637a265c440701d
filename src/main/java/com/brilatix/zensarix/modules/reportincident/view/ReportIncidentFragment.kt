/*
 * Shows the report-incident screen: a list of tip types and one or two call-security buttons,
 * built from the Organization in the fragment arguments. The presenter drives it through the View
 * methods, pushing strings in via setLocalization and tip types via setTipTypes, and clicks go
 * back to the presenter. A tip-type click is stored as a pending callback and runs either at once
 * or after the media permission result, and a denied request ends in a non-cancelable dialog.
 */
package com.brilatix.zensarix.modules.reportincident.view

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.isPermissionGranted
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.zensarix.R
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.databinding.FragmentReportIncidentBinding
import com.brilatix.zensarix.modules.reportincident.adapter.TipTypeAdapter
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponent
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponentProvider
import com.brilatix.zensarix.modules.reportincident.presenter.ReportIncidentPresenter
import com.dorralio.livesafesdk.tip.TipType

class ReportIncidentFragment :
    BaseToolbarFragment<ReportIncidentPresenter, ReportIncidentContract.View, FragmentReportIncidentBinding>(),
    ReportIncidentContract.View {

    /**
     * Built on first use in injectDependencies; if the application object does not implement
     * ReportIncidentComponentProvider, the cast throws ClassCastException.
     */
    private val component by lazy {
        (requireActivity().applicationContext as ReportIncidentComponentProvider).provideReportIncidentComponent(this)
    }

    override fun injectDependencies() = component.inject(this)

    override fun applyColors() {
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
        applyToViews(fontsProvider.bodyFont, binding.callSecurity, binding.callSecurityOperationsCenter)
    }

    override fun getViewForBind() = this

    override fun getToolbarId() = R.id.toolbar
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentReportIncidentBinding =
        FragmentReportIncidentBinding::inflate

    /**
     * The dialogs and labels look up these exact keys in localizedStrings, so a renamed key here
     * gives null text there.
     */
    override fun getLocalizationKeys() = listOf(
        "safety_screen_call_security",
        "OK",
        "safety_screen_call_security_after_hours",
        "Permission_denied_title",
        "Permisiion_denied_report_description",
        "mobile_access_screen_mobile_access_screen_permissions_not_provided"
    )

    /**
     * Null until setLocalization runs, so anything read before that gets null in place of the
     * localized text.
     */
    private var localizedStrings: Map<String, String>? = null
    /**
     * Assigned in onCreate; calling requestLocationPermissions earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationPermissionGrantedResultLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Nullable, so a tip click before onCreate skips the request through the safe call instead of
     * throwing.
     */
    private var mediaPermissionGrantedResultLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Each click overwrites this, so a later permission result submits only the most recent tip
     * type.
     */
    private var mediaPermissionGrantedCallback: (() -> Unit)? = null

    private val tipTypesAdapter: TipTypeAdapter by lazy {
        TipTypeAdapter({ tipType ->
            mediaPermissionGrantedCallback = { presenter.handleTipTypeClick(tipType) }
            // Media permissions are requested only when neither camera nor storage access is granted
            if (!requireContext().isPermissionGranted(Manifest.permission.CAMERA)
                && !requireContext().isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) {
                mediaPermissionGrantedResultLauncher?.launch(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            } else {
                // At least one of the two permissions is already granted, so the click goes
                // straight to the presenter.
                mediaPermissionGrantedCallback?.invoke()
            }
        }, fontsProvider, colorsProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both launchers are registered during onCreate because the Activity Result API expects
        // registration while the fragment is being created, not on demand at click time.
        mediaPermissionGrantedResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                if (permissions[Manifest.permission.CAMERA] == false
                    && permissions[Manifest.permission.READ_EXTERNAL_STORAGE] == false
                ) {
                    val message =
                        localizedStrings?.get("mobile_access_screen_mobile_access_screen_permissions_not_provided")
                    showPermissionDialog(message)
                } else {
                    mediaPermissionGrantedCallback?.invoke()
                }
            }

        // A grant here triggers nothing further; only a double denial is reported.
        locationPermissionGrantedResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                if (permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == false
                    && permissions[Manifest.permission.ACCESS_FINE_LOCATION] == false
                ) {
                    val message = localizedStrings?.get("Permisiion_denied_report_description")
                    showPermissionDialog(message)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setStatusBarColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        setDarkSystemBar(true)

        // The list appears when the presenter answers with setTipTypes.
        presenter.loadTipTypes()

        // This is a provisional label, since localizedStrings may still be null here;
        // setLocalization rewrites it with the same format.
        binding.callSecurity.text = getString(
            R.string.call_security_format,
            localizedStrings?.get("safety_screen_call_security"),
            organization?.config?.hoursDisplay
        )
        // A null or blank after-hours number hides its button, so the listener below only fires
        // when that number has text.
        if (organization?.config?.onCallEmergencyPhone.isNullOrBlank()) {
            binding.callSecurityOperationsCenter.setVisible(false)
        }
        binding.callSecurity.setOnClickListener {
            // A null phone makes the click a no-op; a blank one is still passed on, because only
            // null is filtered.
            organization
                ?.config
                ?.phone
                ?.let { presenter.handleCallSecurityClick(it) }
        }
        binding.callSecurityOperationsCenter.setOnClickListener {
            organization
                ?.config
                ?.onCallEmergencyPhone
                ?.let { presenter.handleCallSecurityClick(it) }
        }
    }

    override fun requestLocationPermissions() {
        locationPermissionGrantedResultLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // The map is stored first so later dialogs can find it, then both labels are refreshed
        // because they may have been set before the strings existed.
        this.localizedStrings = texts
        binding.callSecurityOperationsCenter?.text =
            texts["safety_screen_call_security_after_hours"]
        binding.callSecurity.text = getString(
            R.string.call_security_format,
            texts["safety_screen_call_security"],
            organization?.config?.hoursDisplay
        )
    }

    override fun setTipTypes(types: List<TipType>) {
        binding.recyclerView.apply {
            // The list is submitted before the adapter is attached, and repeated calls reuse the
            // same lazy adapter.
            tipTypesAdapter.submitList(types)
            adapter = tipTypesAdapter
        }
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    /**
     * setCancelable(false) leaves the OK button as the only way to close the dialog, and its title
     * and button read null until localization arrives.
     */
    private fun showPermissionDialog(message: String?) {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("Permission_denied_title"))
            .setMessage(message)
            .setNeutralButton(
                localizedStrings?.get("OK")
            ) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
        builder.show()
    }

    /**
     * Read from the arguments on each access. It is null without newInstance, which leaves both
     * call buttons inert.
     */
    private val organization: Organization?
        get() = arguments?.getSerializableExtra(Organization::class.java, "organization")

    companion object {
        fun newInstance(organization: Organization): ReportIncidentFragment {
            val fragment = ReportIncidentFragment()
            // This key must match the one the organization getter reads.
            val arguments = bundleOf(
                "organization" to organization
            )

            fragment.arguments = arguments
            return fragment
        }
    }

}
