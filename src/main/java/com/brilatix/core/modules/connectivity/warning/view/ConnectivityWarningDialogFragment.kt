/*
 * Shows a modal warning that there is no connection, with a title, a message and one button that
 * closes it. Dependencies are injected in onViewCreated from a component that the application
 * context supplies. Then the presenter is bound and notified. Texts arrive through setLocalization
 * under the three keys listed by getLocalizationKeys. The button takes the provider's primary
 * color when one is set and the provider fonts. The binding lives only between onCreateView and
 * onDestroyView, and the presenter is unbound in onDestroy.
 */
package com.brilatix.core.modules.connectivity.warning.view

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brilatix.core.R
import com.brilatix.core.databinding.FragmentConnectivityWarningDialogBinding
import com.brilatix.core.modules.connectivity.warning.contract.ConnectivityWarningDialogContract
import com.brilatix.core.modules.connectivity.warning.di.ConnectivityWarningDialogComponentProvider
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.ui.components.CustomViewOutlineProvider
import com.brilatix.core.utils.extensions.applyDefaultOutlineProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getRippleDrawable
import javax.inject.Inject

class ConnectivityWarningDialogFragment : DialogFragment(), ConnectivityWarningDialogContract.View {

    @Inject
    lateinit var presenter: ConnectivityWarningDialogContract.Presenter

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var colorProvider: PrimaryColorProvider

    @Inject
    lateinit var fontsProvider: FontsProvider

    /**
     * Built on first use, which happens in onViewCreated. The cast fails unless the application
     * class implements ConnectivityWarningDialogComponentProvider.
     */
    private val component by lazy {
        (requireActivity().applicationContext as ConnectivityWarningDialogComponentProvider)
            .provideConnectivityWarningComponent(this)
    }

    private var _binding: FragmentConnectivityWarningDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so any binding access must stay
     * inside the view lifecycle.
     */
    private val binding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the dialog is created so that the custom style is applied.
        setStyle(STYLE_NORMAL, R.style.ConnectivityWarningDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentConnectivityWarningDialogBinding.inflate(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.unbindView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come first, because presenter, colorProvider and fontsProvider are
        // lateinit and are read below.
        component.inject(this)

        presenter.bindView(this)

        presenter.onViewCreated()

        with(binding) {
            connectivityWarningDialogButton.setOnClickListener {
                dismiss()
            }
            updatePasswordDialogContainer.applyDefaultOutlineProvider(
                CustomViewOutlineProvider.RoundedArea.DEFAULT,
                resources.getDimensionPixelSize(R.dimen.image_corners_radius)
            )
        }

        val primaryColor = colorProvider.getPrimaryColor(sharedPreferences, requireContext())
        // Int.MIN_VALUE marks that no primary color is set, and in that case the button keeps the
        // background from the layout.
        if (primaryColor != Int.MIN_VALUE) {
            with(binding) {
                connectivityWarningDialogButton.background = requireContext().getRippleDrawable(primaryColor)
            }
        }


        with(fontsProvider) {
            getBodyBoldFont().applyToViews(binding.connectivityWarningDialogButton)
            getTitleFont().applyToViews(binding.connectivityWarningDialogTitle)
            getBodyRegularFont().applyToViews(binding.connectivityWarningDialogMessage)
        }
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "notifications_page_pop_up_header_warning",
        "error_warning_no_connection",
        "OK"
    )

    override fun hideLoading() {

    }

    /**
     * A key missing from texts yields null, which leaves that view without text.
     */
    override fun setLocalization(texts: Map<String, String>) {
        with(binding) {
            connectivityWarningDialogTitle.text = texts["notifications_page_pop_up_header_warning"]
            connectivityWarningDialogMessage.text = texts["error_warning_no_connection"]
            connectivityWarningDialogButton.text = texts["OK"]
        }
    }

    override fun showLoading() {

    }

    /**
     * showNow adds the fragment at once rather than on a later transaction, tagged with the
     * class's simple name.
     */
    fun show(fragmentManager: FragmentManager) {
        showNow(fragmentManager, ConnectivityWarningDialogFragment::class.java.simpleName)
    }

    companion object {
        fun newInstance() = ConnectivityWarningDialogFragment()
    }
}
