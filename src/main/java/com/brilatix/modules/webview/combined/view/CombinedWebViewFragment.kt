/*
 * Hosts a single WebView that shows either a plain web page or a micro-frontend/mini-app, driven
 * by fragment arguments and two feature flags. The presenter decides the URL and scripts via
 * handleUrl and then calls back into loadWebPage. loadWebPage configures the view, installs the
 * presenter's clients and registers two JavaScript bridges. Bridge callbacks arrive off the main
 * thread, so they are posted through scheduleInUiThread. Those posts update shared toolbar state
 * (title, header URL, icon, toolbar offset) that the back and home handlers later read.
 */
package com.brilatix.modules.webview.combined.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getDefaultToolbarHeight
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.getOrFallback
import com.brilatix.core.utils.extensions.linkForPdf
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentMicroFrontendBinding
import com.brilatix.modules.webview.combined.contract.CombinedWebViewContract
import com.brilatix.modules.webview.combined.di.DaggerCombinedWebViewComponent
import com.brilatix.modules.webview.combined.presenter.CombinedWebViewPresenter
import com.brilatix.modules.webview.combined.webinterface.MicroFrontendWebViewInterface
import com.brilatix.modules.webview.combined.webinterface.MicroFrontendWebViewInterfaceCallback
import com.brilatix.modules.webview.combined.webinterface.MiniappSdkWebViewAppInterface

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import timber.log.Timber

/**
 * Acts as both the toolbar fragment and the contract view handed to its presenter, so presenter
 * calls land on the methods below.
 */
class CombinedWebViewFragment : BaseToolbarFragment<CombinedWebViewPresenter, CombinedWebViewContract.View, FragmentMicroFrontendBinding>(),
    CombinedWebViewContract.View {

    /**
     * Pending WebView upload callback, stored while a content picker is open; both picker
     * launchers deliver their results through this one field.
     */
    private var fileChooserPathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by the mini-app bridge; once non-blank it stops setTitle from replacing the toolbar text
     * with the page title.
     */
    private var miniAppTitle: String? = null
    private var headerUrl: String? = null // loaded when the toolbar home button is pressed
    /**
     * Icon name from the mini-app bridge; when non-blank, updateBackButtonIcon resolves it with
     * getFontsAwesomeIcon instead of the arrow or close drawable.
     */
    private var headerIcon: String? = null

    /**
     * Built lazily on first injection, so the fragment must already be attached to an activity
     * whose application is an HqoApplication, or the cast throws.
     */
    private val component by lazy {
        DaggerCombinedWebViewComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this
        )
    }
    private lateinit var multipleContentResultLauncher: ActivityResultLauncher<String>
    private lateinit var contentResultLauncher: ActivityResultLauncher<String>

    /**
     * Holds every main-thread post from scheduleInUiThread so onDestroyView can drop the ones not
     * yet run.
     */
    private val updateNavigationStateDisposable = CompositeDisposable()

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater() = FragmentMicroFrontendBinding::inflate

    override fun getBackIconResId() = R.drawable.ic_close_black

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CombinedWebViewContract.View = this

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(texts: Map<String, String>) {
        // no-op
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.getBodyBoldFont(),
            binding.toolbar.webViewToolbarTitle,
        )
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.getDefaultTextColor(),
            binding.toolbar.webViewToolbarTitle,
        )
        // The back icon reuses the default text color so it matches the title.
        setBackIconColorId(colorsProvider.getDefaultTextColor())
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getWebView(): WebView = binding.webViewHost

    override fun setTitle(webPageTitle: String) {
        // The page title is used only as a fallback: when the title argument is blank and no
        // mini-app title has arrived.
        if (title.isBlank() && miniAppTitle.isNullOrBlank()) {
            binding.toolbar.webViewToolbarTitle?.let { toolbarTitle ->
                Applanga.setText(toolbarTitle, webPageTitle)
            }
        }
    }

    override fun goBack() = binding.webViewHost.goBack()

    override fun goForward() = binding.webViewHost.goForward()

    override fun close() {
        requireActivity().finish()
    }

    /**
     * Called from the micro-frontend bridge on a background thread, so the view work is posted to
     * the main thread.
     */
    override fun updateNavigationState() = scheduleInUiThread {
            binding.apply {
                webViewHost?.let {
                    // Footer buttons follow the WebView history, so they start disabled and become
                    // enabled once a page can go back or forward.
                    backButton?.isEnabled = it.canGoBack()
                    forwardButton?.isEnabled = it.canGoForward()
                }
            }
            // The home icon depends on canGoBack too, so it is refreshed together with the footer.
            updateBackButtonIcon()
        }

    override fun showFileChooser(uploadMsg: ValueCallback<Array<Uri>>?, acceptType: String?) {
        // The launchers are assigned in onCreate; the check keeps a call that arrives earlier from
        // touching an uninitialized lateinit.
        if (::contentResultLauncher.isInitialized) {
            openFileChooser(contentResultLauncher, uploadMsg, acceptType)
        }
    }

    override fun showMultipleFilesChooser(
        uploadMsg: ValueCallback<Array<Uri>>?,
        acceptTypes: String?,
    ) {
        if (::multipleContentResultLauncher.isInitialized) {
            openFileChooser(multipleContentResultLauncher, uploadMsg, acceptTypes)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadWebPage(
        url: String,
        scriptToLoad: String?,
        needDefaultScript: Boolean,
    ) {
        val pageUrl = if (url.takeLast(4) != ".pdf" || url.contains("docs.google.com/gview?embedded=true&url=")) {
            url
        } else linkForPdf(url)
        binding.webViewHost.let {
            with(it.settings) {
                javaScriptEnabled = true
                setSupportZoom(true)
                domStorageEnabled = true
                displayZoomControls = false
                builtInZoomControls = true
                loadWithOverviewMode = true
                useWideViewPort = true
                allowContentAccess = true
                javaScriptCanOpenWindowsAutomatically = true
                allowFileAccess = true
                setSupportMultipleWindows(true)
                // Micro-frontends get a fixed user agent in place of the WebView default.
                if (isMicroFrontend) userAgentString = MFE_USER_AGENT
            }

            // Clients come from the presenter and are installed only when it returns one, so a
            // null leaves the WebView's current client in place.
            presenter.getWebViewClient(pageUrl, isMicroFrontend, scriptToLoad, needDefaultScript)?.let { client ->
                it.webViewClient = client
            }

            presenter.getWebChromeClient(isMicroFrontend)?.let { chromeClient ->
                it.webChromeClient = chromeClient
            }

            // Both bridges are registered before loadUrl so the first page already sees them as
            // window globals under the two interface names.
            with(it) {
                addJavascriptInterface(
                    MicroFrontendWebViewInterface(object : MicroFrontendWebViewInterfaceCallback {
                        // The bridge's finish and navigation events go back through the presenter
                        // or updateNavigationState. Hiding the footer here touches the view
                        // directly.
                        override fun finish() = presenter.handleFinish()

                        override fun hideBottomNavigationBar() {
                            binding.footerGroup.setVisible(false)
                        }

                        override fun onNavigationStateChanged() = updateNavigationState()
                    }),
                    MFE_JAVASCRIPT_INTERFACE
                )
                addJavascriptInterface(
                    MiniappSdkWebViewAppInterface(
                        onInit = { appVersion -> presenter.miniAppWebSDKWrapper.handleInit(appVersion) },
                        onGetJwt = { presenter.miniAppWebSDKWrapper.handleGetJwt() },
                        onGetUser = { presenter.miniAppWebSDKWrapper.handleGetUser() },
                        onGetCurrentBuilding = { presenter.miniAppWebSDKWrapper.handleGetCurrentBuilding() },
                        onGetBuildings = { presenter.miniAppWebSDKWrapper.handleGetBuildings() },

                        onGetStorage = { key -> presenter.miniAppWebSDKWrapper.handleGetStorage(key) },
                        onSetStorage = { key, value -> presenter.miniAppWebSDKWrapper.handleSetStorage(key, value) },

                        onGetPaymentMethods = { presenter.miniAppWebSDKWrapper.handleGetPaymentMethods() },
                        onTokenizePaymentCard = { paymentId, buildingId ->
                            presenter.miniAppWebSDKWrapper.handleTokenizePaymentCard(paymentId, buildingId)
                        },

                        onGoBack = { handleBackButtonClick() },
                        onExit = { requireActivity().finish() },
                        onCommunicationPreferencesClick = { presenter.miniAppWebSDKWrapper.handleGetHostInfo() },

                        onUpdateAppMetadata = { title, headerUrl, icon ->
                            // don't update header meta if flow is disabled.
                            if (isMiniappSdkHeaderFlowEnabled) {
                                scheduleInUiThread {
                                    miniAppTitle = title
                                    this@CombinedWebViewFragment.headerUrl = headerUrl
                                    headerIcon = icon
                                    updateBackButtonIcon()
                                    binding.toolbar.webViewToolbarTitle?.let { toolbarTitle ->
                                        Applanga.setText(toolbarTitle, title)
                                    }
                                }
                            }
                        },
                        onShowHeader = {
                            scheduleInUiThread {
                                // Showing always starts from fully hidden (-toolbarHeight) and
                                // slides the top margin to 0, even if the toolbar is already
                                // partly visible.
                                animateToolbar(-toolbarHeight, 0)
                                presenter.miniAppWebSDKWrapper.handleShowHeader()
                            }
                        },
                        onHideHeader = {
                            scheduleInUiThread {
                                // Hiding starts from the current top margin, so a hide during a
                                // show continues from where the toolbar is. A non-ConstraintLayout
                                // parent falls back to 0.
                                val layoutParams =
                                    (binding.toolbar.toolbar.layoutParams as? ConstraintLayout.LayoutParams)
                                animateToolbar(layoutParams?.topMargin ?: 0, -toolbarHeight)
                                presenter.miniAppWebSDKWrapper.handleHideHeader()
                            }
                        },
                    ),
                    MINIAPP_SDK_JAVASCRIPT_INTERFACE,
                )
            }

            // Loading comes last so the settings, clients and bridges above apply to this page.
            it.loadUrl(pageUrl)
        }
    }

    /**
     * Completable.complete() observed on the Android main scheduler posts the action to the UI
     * thread. Errors thrown by the action are logged, not rethrown. The subscription is kept so it
     * can be cancelled with the view.
     */
    private fun scheduleInUiThread(action: Action) {
        updateNavigationStateDisposable.add(
            Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action) { Timber.e(it) }
        )
    }

    private fun updateBackButtonIcon() {
        // Outside the micro-frontend header flow the icon is left as set by the base toolbar
        // fragment.
        if (isMicroFrontend && isMiniappSdkHeaderFlowEnabled) {
            // A bridge-supplied icon wins. Otherwise the icon is an arrow when the WebView has
            // history and a close cross when it does not.
            val backButtonDrawable = if (!headerIcon.isNullOrBlank()) {
                requireContext().getFontsAwesomeIcon(headerIcon!!)
            } else {
                if (binding.webViewHost.canGoBack()) {
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_back_arrow_black,
                        null
                    )
                } else {
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_close_black,
                        null
                    )
                }
            }
            (activity as? AppCompatActivity)?.apply {
                supportActionBar?.setHomeAsUpIndicator(backButtonDrawable)
            }
        }
    }

    /**
     * A null callback means the WebView gave nothing to answer, so no picker is opened.
     */
    private fun openFileChooser(
        resultLauncher: ActivityResultLauncher<String>,
        uploadMsg: ValueCallback<Array<Uri>>?,
        acceptType: String?,
    ) {
        uploadMsg?.let {
            try {
                // The callback is stored before launching so the result lambda registered in
                // onCreate can find it.
                fileChooserPathCallback = it
                resultLauncher.launch(acceptType)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
                fileChooserPathCallback = null
            }
        }
    }

    /**
     * Result launchers must be registered while the fragment is being created, before it starts,
     * which is why this is done in onCreate rather than when a chooser is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A picked Uri is delivered as a one-element array, and a cancelled pick delivers null.
        // The field is then cleared so a later result cannot reach a finished request.
        contentResultLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            it?.let {
                fileChooserPathCallback?.onReceiveValue(arrayOf(it))
            } ?: fileChooserPathCallback?.onReceiveValue(null)
            fileChooserPathCallback = null
        }
        multipleContentResultLauncher =
            registerForActivityResult(ActivityResultContracts.GetMultipleContents()) {
                fileChooserPathCallback?.onReceiveValue(it.toTypedArray())
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument title is skipped only when the header flow flag is on and the header-title
        // argument is the literal "EMPTY"; then the title comes from the bridge or the page.
        if (!(isMiniappSdkHeaderFlowEnabled && arguments?.getString(ARGUMENT_HEADER_TITLE) == "EMPTY")) {
            binding.toolbar.webViewToolbarTitle?.let { toolbarTitle ->
                Applanga.setText(toolbarTitle, title)
            }
        }
        // The URL argument is trimmed and must be non-empty and pass URLUtil.isValidUrl. Otherwise
        // the presenter is never asked and the WebView stays blank.
        arguments?.getOrFallback(ARGUMENT_URL_TO_LOAD, "")?.trim().let {
            if (!it.isNullOrEmpty() && URLUtil.isValidUrl(it)) {
                presenter.handleUrl(
                    it,
                    arguments?.getOrFallback(ARGUMENT_SCRIPT_TO_LOAD, ""),
                    arguments?.getBoolean(ARGUMENT_NEED_DEFAULT_SCRIPT, true) ?: true,
                    isMicroFrontend,
                )
            }
        }

        // Defaults to true when the flag client answers, but stays null when there is no client,
        // which hides the footer.
        val isNavigationFooterEnabled = darklyListener.getLaunchDarkly(this)?.boolVariation(
            "show-miniapp-navigation-footer",
            true
        )
        // The footer needs both the navigation argument and the flag. Its buttons start disabled
        // until updateNavigationState reports history.
        if (arguments?.getBoolean(ARGUMENT_IS_NAVIGATION_ENABLED, false) == true && isNavigationFooterEnabled == true) {
            binding.backButton?.apply {
                isEnabled = false
                setOnClickListener {
                    goBack()
                }
            }

            binding.forwardButton?.apply {
                isEnabled = false
                setOnClickListener {
                    goForward()
                }
            }
        } else {
            binding.footerGroup.setVisible(false)
        }
        // Sets the initial close or icon state before any page has loaded.
        updateBackButtonIcon()
    }

    override fun onDestroyView() {
        // Cleared before the base teardown so queued bridge actions do not run against a destroyed
        // binding.
        updateNavigationStateDisposable.clear()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // In the header flow the home button first loads a pending header URL once, then walks
            // WebView history, then closes the activity.
            android.R.id.home -> {
                if (isMicroFrontend && isMiniappSdkHeaderFlowEnabled) {
                    when {
                        !headerUrl.isNullOrBlank() -> {
                            binding.webViewHost.loadUrl(headerUrl!!)
                            // Cleared after use, so a second press falls through to history or
                            // closing.
                            headerUrl = null
                        }
                        binding.webViewHost.canGoBack() -> goBack()
                        else -> requireActivity().finish()
                    }
                } else {
                    requireActivity().finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * In micro-frontend mode back is always consumed: it goes back in history when possible and
     * otherwise does nothing, without reaching the base handler. Other modes defer to the base
     * class.
     */
    override fun handleBackButtonClick(finishOnBack: Boolean): Boolean {
        return when {
            isMicroFrontend && binding.webViewHost.canGoBack() -> {
                goBack()
                true
            }
            isMicroFrontend || super.handleBackButtonClick(finishOnBack) -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Re-read from arguments on each access, defaulting to an empty string.
     */
    private val title: String
        get() = arguments?.getOrFallback(ARGUMENT_TOOLBAR_TITLE, "") ?: ""

    /**
     * Full offset needed to push the toolbar out of view, including its shadow. For example, a 56
     * px toolbar with a 4 px shadow gives 60, so hiding ends at a top margin of -60.
     */
    private val toolbarHeight: Int
        get() {
            val toolbarHeight = requireActivity().getDefaultToolbarHeight()
            val shadowSize = requireContext().resources.getDimensionPixelSize(R.dimen.default_shadow_size)
            return toolbarHeight + shadowSize
        }

    private fun animateToolbar(from: Int, to: Int) {
        val toolbar = binding.toolbar.toolbar
        // Any running animation is cancelled first so two animators never write the margin at
        // once.
        toolbarAnimator?.cancel()
        ValueAnimator.ofInt(from, to).apply {
            duration = 1000
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                // Margins are changed only when the toolbar sits in a ConstraintLayout; otherwise
                // the animation runs with no visible effect.
                if (toolbar.layoutParams is ConstraintLayout.LayoutParams) {
                    val params = toolbar.layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin = value
                    toolbar.requestLayout()
                }
            }
            toolbarAnimator = this
            start()
        }
    }

    /**
     * Read from arguments on each access, so every check in this class reflects the current
     * arguments.
     */
    private val isMicroFrontend: Boolean get() = arguments?.getBoolean(ARGUMENT_IS_MICROFRONTEND, false) ?: false
    /**
     * Evaluated on every access with a default of false, so the flag can change between checks and
     * is off when no flag client is available.
     */
    private val isMiniappSdkHeaderFlowEnabled: Boolean get() {
        val launchDarkly = darklyListener.getLaunchDarkly(this)
        return launchDarkly?.boolVariation("enable-miniapp-sdk-header-flow", false) ?: false
    }

    /**
     * The last started toolbar animation, kept only so animateToolbar can cancel it.
     */
    private var toolbarAnimator: ValueAnimator? = null

    companion object {
        /**
         * Names under which the two bridges are exposed to page JavaScript.
         */
        const val MFE_JAVASCRIPT_INTERFACE = "ReactNativeWebView"
        const val MINIAPP_SDK_JAVASCRIPT_INTERFACE = "Android"
        const val MFE_USER_AGENT = "Mozilla/5.0"

        const val ARGUMENT_TOOLBAR_TITLE = "com.brilatix.modules.webview.combined.CombinedWebViewFragment.ARGUMENT_TOOLBAR_TITLE"
        const val ARGUMENT_URL_TO_LOAD = "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"
        const val ARGUMENT_SCRIPT_TO_LOAD = "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD"
        const val ARGUMENT_NEED_DEFAULT_SCRIPT = "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT"
        const val ARGUMENT_IS_NAVIGATION_ENABLED = "BaseWebViewFragment.ARGUMENT_IS_NAVIGATION_ENABLED"
        const val ARGUMENT_IS_MICROFRONTEND = "BaseWebViewFragment.ARGUMENT_IS_MICROFRONTEND"
        const val ARGUMENT_HEADER_TITLE = "BaseWebViewFragment.ARGUMENT_HEADER_TITLE"

        /**
         * Arguments are attached before the fragment is added, since isMicroFrontend, title and
         * the load path all read them.
         */
        fun newInstance(args: Bundle? = null) = CombinedWebViewFragment().also { fragment ->
            fragment.arguments = args
        }
    }
}
