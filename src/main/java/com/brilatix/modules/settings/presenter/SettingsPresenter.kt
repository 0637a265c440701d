/*
 * Turns settings-screen actions into navigation, logout and credential clearing, and fills the
 * settings view with localized text, version, farm and language. The view is held only between
 * bindView and unbindView, and every view call uses ?., so results arriving after unbind are
 * dropped, while router calls go ahead whether or not a view is bound. onViewCreated starts the
 * proxy SDK and then loads localization, which sets the farm header, version header and selected
 * language in that order. Subscriptions to the repositories' streams are not kept, so nothing here
 * cancels them on unbind or destroy, and their errors only print a stack trace.
 */
package com.brilatix.modules.settings.presenter

import com.brilatix.modules.main.view.MainFragmentExternalSyntheticLambda2
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Patterns
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.getSelectedLanguage
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import com.dallanex.kastlecontroller.DallanexInterface
import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    val context: Context,
    internal val router: SettingsContract.Router,
    private val authRepository: AuthRepository,
    private val userInfoRepository: UserInfoRepository,
    internal val sharedPreferences: SharedPreferences,
    private val proxySdkManager: ProxySdkManager,
    private val localizationProvider: LocalizedStringsProvider,
    internal val macManager: MACInterface,
    internal val tokenProvider: TokenProvider,
    private val dallanexSdk: DallanexInterface,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider

) : SettingsContract.Presenter {

    /**
     * Null while unbound, and also after binding a view that does not implement
     * SettingsContract.View.
     */
    private var view: SettingsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The as? cast yields null for any BaseView that is not a SettingsContract.View, leaving
        // the presenter unbound instead of throwing.
        this.view = view as? SettingsContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun handlePrivacyPolicyClick() {
        // The router is called only inside the callback, after the localized title has been
        // delivered.
        localizationProvider.getValue("settings_Privacy_Policy") { title ->
            router.openPrivacyPolicy("https://www.vendor.example/legal/privacy-policy/", title)
        }
    }

    override fun handleOpenSourceAttributionsClick() {
        router.openOssLicenses()
    }

    override fun handleTermsClick() {
        localizationProvider.getValue("settings_Terms_Of_Service") { title ->
            router.openTermsService("https://www.vendor.example/eula/", title)
        }
    }

    override fun handleRequestYourDataClick(url: String, title: String) {
        router.openRequestYourData(url, title)
    }

    override fun handleDeleteAccountClick(url: String, title: String) {
        val salesforceBaseUrl = defaultModuleCustomizationsProvider.salesforceUrl

        // The mini-app is used only when all four checks pass: the preference flag (false when
        // absent), a non-blank base URL, a full Patterns.WEB_URL match, and useSalesforce. If any
        // check fails, the delete-account web page is built from user info instead.
        if (sharedPreferences.getBoolean("enable_salesforce_miniapp", false)
            && salesforceBaseUrl.isNotBlank()
            && Patterns.WEB_URL.matcher(salesforceBaseUrl).matches()
            && defaultModuleCustomizationsProvider.useSalesforce
        ) {
            router.goToSalesforceMiniapp(salesforceBaseUrl)
        } else {
            // Leading empty user-info emissions are skipped; the first user info opens the page, once.
            userInfoRepository.loadUserInfo()
                .map { it.data ?: UserInfoEntity() }
                .skipWhile { userInfoEntity ->
                    userInfoEntity.isUserInfoEmpty
                }.take(1).subscribe({ userInfoEntity ->
                    // Builds the delete-account page address from the loaded user info
                    val fullName = "${userInfoEntity.firstName} ${userInfoEntity.lastName}".urlEncoded()
                    // The name goes through urlEncoded and the GUID and e-mail through Uri.encode.
                    // They then fill DELETE_ACCOUNT_URL's placeholders in the order name, GUID,
                    // e-mail.
                    val customerGuid = Uri.encode(PreferencesUtils.getCustomerGuid())
                    val userName = Uri.encode(userInfoEntity.email)
                    var deleteAccountUrl = DELETE_ACCOUNT_URL.format(fullName, customerGuid, userName)

                    // A null phone adds no phone parameter; a present one is encoded and appended.
                    userInfoEntity.phone?.let { deleteAccountUrl += "&phone=${Uri.encode(it)}" }

                    router.openDeleteAccountWebPage(deleteAccountUrl, title)
                }) {
                    // A failed load only prints, so no page opens and the user sees nothing.
                    it.printStackTrace()
                }
        }
    }

    override fun handleUpdatePasswordClick() {
        router.openUpdatePassword()
    }

    override fun handleLogoutClick() {
        // The default progress observer is tied to the current view, and success is handled by
        // MainFragmentExternalSyntheticLambda2 built with this presenter.
        authRepository.logout()
            .withDefaultProgressObserver(view)
            .subscribe(MainFragmentExternalSyntheticLambda2(this), { t -> t.printStackTrace() })
    }

    override fun handleClearCacheClick() {
        // Proxy state is cleared only after its logout succeeds. The MAC credential clearing and
        // dallanexSdk logout run at once, without waiting for it.
        proxySdkManager.logout().subscribe({ proxySdkManager.clear() }, { t -> t.printStackTrace() })
        macManager.clearActiveCredentials()
        dallanexSdk.logout()
    }

    /**
     * takeUntil passes items up to and including the first one with non-empty user info, and
     * lastElement delivers that item. If the stream ends sooner, it delivers the last item, whose
     * e-mail may be null, or nothing when the stream was empty. No mail is started if no view is
     * bound at that moment.
     */
    override fun handleContactSupportClick(title: String) {
        // The mail to support carries the app, the user's e-mail and the version (the body of the R8 lambda
        // HomePresenterLambda6 case 14, which this call fed).
        userInfoRepository.loadUserInfo().takeUntil { it.data?.isUserInfoEmpty == false }.lastElement().subscribe({ resource ->
            view?.let { view ->
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to e-mail apps; the
                // recipient travels in EXTRA_EMAIL as an array.
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(defaultModuleCustomizationsProvider.getSupportEmail))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                // The format resource receives the app name, the user's e-mail and the fixed
                // version string as its arguments.
                emailIntent.putExtra(Intent.EXTRA_TEXT,
                        Applanga.getStringNoDefaultValue(context, R.string.support_details_format_logged_in,
                                Applanga.getStringNoDefaultValue(context, R.string.app_name),
                                resource.data?.email, "22.06.10"))
                view.sendMailToSupport(emailIntent)
            }
        }, { t -> t.printStackTrace() })
    }

    override fun handleSelectLanguageClick() {
        router.openSelectLanguage()
    }

    /**
     * Null keys do nothing. For example, if values["Version"] is "Version", the header reads
     * "Version 22.06.10.1655923791"; if that key is missing, the header starts with "null".
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { values ->
                view?.setLocalization(values)
                setSelectedFarmDescription(values)
                view?.setHeaderVersion("${values["Version"]} ${"%s.%d".format("22.06.10", 1655923791)}")
                loadLanguage()
            }
        }
    }

    override fun onViewCreated() {
        proxySdkManager.startup(onStartup = { })
        // Before a view is bound, the keys are null, so no localization loads.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
        // no implementation needed
    }

    private fun loadLanguage() {
        // With no stored selection, the view is not called.
        sharedPreferences.getSelectedLanguage()?.let {
            view?.setSelectedLanguage(it)
        }
    }

    /**
     * The header shows the localized "Farm_Selected" label followed by the description. A missing
     * preference, a null parse result, a null description or a blank description hides the farm
     * row instead.
     */
    private fun setSelectedFarmDescription(values: Map<String, String>) {
        sharedPreferences.getString("selected_farm", null)
            ?.parseFarm<FarmEntity>()?.description?.let { description ->
                if (description.isNotBlank()) {
                    view?.setHeaderFarm("${values["Farm_Selected"]} $description")
                } else {
                    view?.setFarmSelectedVisible(false)
                }
            } ?: view?.setFarmSelectedVisible(false)
    }
}
