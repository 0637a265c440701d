/*
 * Hosts the main shell and implements its View. The presenter hands over screen items; they become
 * bottom bar entries, and showScreen puts the chosen item's fragment, instantiated by class name,
 * into the container. onViewCreated wires the buttons, bottom bar and drawer, registers a deep
 * link handler on MainActivity, loads the screens and passes on a deep link from the arguments, at
 * most once across saved state. Opening the drawer loads cached buildings; closing it refreshes
 * user info. A new default building reloads its cached theme and restarts at the splash.
 */
package com.brilatix.modules.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentMainBinding
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.main.ScreenItem
import com.brilatix.modules.main.adapter.BuildingAdapter
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.main.di.DaggerMainComponent
import com.brilatix.modules.main.presenter.MainPresenter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.utils.themeprovider.ThemeProviderFactory
import io.branch.referral.Branch
import org.json.JSONObject
import timber.log.Timber
import javax.inject.Inject

/**
 * The main shell: the tabs (home first) in its container, a bottom bar to switch them, and a drawer with the user,
 * the buildings to switch between and the app's share link.
 */
class MainFragment : BaseFragment<MainPresenter, MainContract.View, FragmentMainBinding>(), MainContract.View {

    @Inject
    lateinit var buildingsPublicRepository: BuildingsPublicRepository

    @Inject
    lateinit var themeRepository: ThemeRepository

    /**
     * Built on first use from the application's component; it throws if the fragment has no
     * activity yet or the application is not an HqoApplication.
     */
    private val component by lazy {
        DaggerMainComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * A position in this list is both the bottom bar menu order and the index showScreen takes.
     */
    private var screenItems: List<ScreenItem> = emptyList()
    /**
     * Written only by setDefaultBuildingUuid; read when the drawer lists buildings and when the
     * default building changes.
     */
    private var defaultBuildingUuid: String? = null

    /** The drawer's buildings; a tap switches the default building. */
    val buildingAdapter by lazy { BuildingAdapter(MainFragmentBuildingClickListener(this)) }

    /** A deep link handed over by the splash is acted on once, not again when the view is recreated. */
    var isDeeplinkAlreadyHandled = false

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentMainBinding = FragmentMainBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() = Unit

    override fun applyFonts() = Unit

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(texts: Map<String, String>) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.menuButton.setOnClickListener(MainFragmentExternalSyntheticLambda0(this, 0))
        binding.shareButton.setOnClickListener(MainFragmentExternalSyntheticLambda0(this, 1))
        // Returning true lets the bar mark the tapped item selected; what opens is left to the
        // presenter.
        binding.bottomNavView.setOnNavigationItemSelectedListener {
            presenter.handleBottomNavigationClick(it.itemId)
            true
        }
        binding.drawerNavigation.setNavigationItemSelectedListener(MainFragmentExternalSyntheticLambda1(this, 1))
        binding.drawerNavigation.menu.findItem(R.id.drawer_nav_local_logger).isVisible = presenter.isLocalLoggerEnabled()
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) = showBuildings()

            // A building picked in the drawer is the default one now: the shell catches up with it.
            override fun onDrawerClosed(drawerView: View) = presenter.updateUserInfo()
        })
        binding.buildingsList.adapter = buildingAdapter
        (activity as? MainActivity)?.deepLinkHandler = MainFragmentDeepLinkHandler(this)
        // Runs on every view creation, so tabs are rebuilt after recreation while the deep link
        // below is not replayed.
        presenter.loadScreens(arguments)
        // The saved flag is restored before the deep link check. After a rotation, for example,
        // the arguments still hold "deeplink_params", but the saved true stops a second
        // handleDeepLink call.
        if (savedInstanceState?.getBoolean(KEY_DEEPLINK_HANDLED) == true) isDeeplinkAlreadyHandled = true
        arguments?.getString("deeplink_params")?.takeIf { !isDeeplinkAlreadyHandled }?.let {
            // Set before the call, so onSaveInstanceState stores true even if handling goes on
            // elsewhere.
            isDeeplinkAlreadyHandled = true
            presenter.handleDeepLink(JSONObject(it))
        }
    }

    /** Starts the Branch session; a referral link that opened the app reaches handleDeepLink through the listener. */
    override fun onStart() {
        super.onStart()
        Branch.sessionBuilder(requireActivity()).withCallback(MainFragmentExternalSyntheticLambda1(this, 0))
            .withData(requireActivity().intent?.data).init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_DEEPLINK_HANDLED, isDeeplinkAlreadyHandled)
    }

    override fun setScreenItems(screenItems: Set<ScreenItem>, containsCachedData: Boolean) {
        // The menu is cleared first, so a second call replaces the entries rather than adding to
        // them.
        this.screenItems = screenItems.toList()
        binding.bottomNavView.setVisible(true)
        binding.bottomNavView.menu.clear()
        this.screenItems.forEachIndexed { index, item ->
            binding.bottomNavView.menu.add(0, item.id, index, item.title).setIcon(item.icon)
        }
        // Opens the first item directly, not through the bar's listener, so the presenter is not
        // called here.
        showScreen(0)
    }

    override fun setSingleScreenItem(screenItems: Set<ScreenItem>) {
        this.screenItems = screenItems.toList()
        binding.bottomNavView.setVisible(false)
        showScreen(0)
    }

    /** Shows the tab at [index] of the bottom bar, with [extraArguments] added to its own. */
    fun showScreen(index: Int, extraArguments: Bundle? = null) {
        // Any out-of-range index does nothing, including any index while no items are set.
        val item = screenItems.getOrNull(index) ?: return
        val screen = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, item.fragmentClassName)
        // The item's arguments are copied into a new Bundle before extras are added, so the stored
        // item's Bundle is left as it was, and an extra wins on a key clash; openDiscoverScreen
        // adds "category" this way.
        screen.arguments = Bundle(item.fragmentArguments ?: Bundle()).apply { extraArguments?.let { putAll(it) } }
        // replace removes whichever tab was in the container; the class name doubles as the tag.
        childFragmentManager.beginTransaction().replace(R.id.mainContainer, screen, item.fragmentClassName).commit()
    }

    override fun setUserInfo(userInfo: UserInfoEntity) {
        binding.userName.text = userInfo.fullName
    }

    override fun setUserCompany(company: CompanyEntity?) {
        // A null company clears the label.
        binding.userCompany.text = company?.name
    }

    override fun setDefaultBuildingUuid(buildingUuid: String?) {
        defaultBuildingUuid = buildingUuid
    }

    /** The default building changed: the splash starts over with that building's theme. */
    override fun updateDefaultBuilding() {
        val buildingUuid = defaultBuildingUuid ?: return
        themeRepository.loadCachedTheme(buildingUuid).subscribe({ theme ->
            if (!isAdded) return@subscribe
            val data = theme.data
            // An empty background URL counts as none.
            val background = data?.backgroundUrl?.takeIf { it.isNotEmpty() }
            when {
                // No theme data opens the splash with no images; a background URL goes to
                // MainFragmentUrlLoader with the theme data, this fragment and an empty JSON
                // object; otherwise only the logo is loaded and passed on.
                data == null -> presenter.openSplash(null, null, null)
                background != null -> MainFragmentUrlLoader(requireContext(), data, this, JSONObject()).invoke(background)
                else -> ThemeProviderFactory(requireContext(), data).getLogoBitmap { logo -> presenter.openSplash(null, logo, null) }
            }
        }, {
            // A failed theme load still opens the splash, without images.
            presenter.openSplash(null, null, null)
        })
    }

    private fun showBuildings() {
        buildingsPublicRepository.loadCachedBuildings().subscribe({ buildings ->
            if (view == null) return@subscribe
            // Set before submitList so rows bound for the new list mark the current default.
            buildingAdapter.selectedBuildingUuid = defaultBuildingUuid
            // Once the list shows them, the default building is scrolled into view.
            buildingAdapter.submitList(buildings) { binding.buildingsList.post(MainFragmentExternalSyntheticLambda2(this)::run) }
        }, { Timber.e(it, "Unable to load buildings") })
    }

    override fun openDrawer() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun showMissingCredentialsDialog() {
        AlertDialog.Builder(requireContext()).setMessage(R.string.main_missing_credentials).setPositiveButton(android.R.string.ok, null).show()
    }

    /**
     * Reads "content_service" from the base class's shared preferences; false when the key is
     * absent.
     */
    override fun isUniversalContentEnabled() = sharedPreferences.getBoolean("content_service", false)

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val KEY_DEEPLINK_HANDLED = "deeplink_handled"

        /**
         * These arguments are what onViewCreated passes to loadScreens and reads "deeplink_params"
         * from.
         */
        fun newInstance(arguments: Bundle) = MainFragment().apply { this.arguments = arguments }
    }
}
