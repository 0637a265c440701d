/*
 * Loads the user's saved payment cards, deletes a card or changes the default card, and opens an
 * add-card web page seeded with a script of user details. The view is held in a nullable field
 * that bindView sets and unbindView clears. Every callback reaches the view through a safe call,
 * so results that arrive after unbinding are dropped. Deleting a card or setting the default
 * reloads the list through loadPayments only after the repository call succeeds. Errors from the
 * repository streams are only logged.
 */
package com.brilatix.modules.payment.presenter

import android.content.Context
import android.content.SharedPreferences
import androidx.core.net.toUri
import com.applanga.android.Applanga
import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.getIfOrElse
import com.brilatix.core.utils.extensions.getSelectedLanguage
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class PaymentsPresenter @Inject constructor(
    private val router: PaymentsContract.Router,
    private val paymentsRepository: PaymentsRepository,
    private val context: Context,
    private val userInfoRepository: UserInfoRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : PaymentsContract.Presenter {

    /**
     * Null before bindView and after unbindView.
     */
    private var view: PaymentsContract.View? = null

    // Presenter
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The unchecked cast throws if the bound view does not implement PaymentsContract.View.
        this.view = view as PaymentsContract.View
    }

    override fun onViewCreated() {
        // Nothing is requested when no view is bound or the view returns no keys.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
        // no-op when view is destroyed
    }

    override fun unbindView() {
        this.view = null
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The view is read again inside the callback because it may be unbound before the
            // strings arrive.
            localizationProvider.getValues(it) { strings ->
                view?.setLocalization(strings)
            }
        }
    }

    // Payments Contract
    override fun loadPayments() {
        // The single default ID is zipped with the first card list that is no longer loading,
        // and later card emissions are dropped.
        paymentsRepository.getDefaultPaymentId()
            .toObservable()
            .zipWith(paymentsRepository
                .getPaymentCards()
                .skipWhile { it.status == Status.LOADING }
                .map { it.data.orEmpty() },
                { defaultPaymentId, paymentCards ->
                    Pair(paymentCards, defaultPaymentId)
                })
            .subscribe({ paymentsPair ->
                view?.setPayments(
                    paymentsList = paymentsPair.first,
                    defaultPaymentId = paymentsPair.second
                )
            }, {
                // An error from either source ends the zip, and the view is not updated.
                Timber.e(it)
            })
    }

    override fun deletePayment(paymentId: Long) {
        // The progress observer wraps only the deletion; the list is reloaded after it completes
        // successfully.
        paymentsRepository
            .deletePaymentCard(paymentId = paymentId)
            .withDefaultProgressObserver(view = view)
            .subscribe({
                loadPayments()
            }, {
                Timber.e(it)
            })
    }

    override fun setDefaultPayment(paymentId: Long) {
        // Unlike deletion, this call shows no progress observer before the list is reloaded.
        paymentsRepository
            .updateDefaultPaymentId(paymentId = paymentId)
            .subscribe({
                loadPayments()
            }, {
                Timber.e(it)
            })
    }

    /**
     * This waits for the first user info that loaded before building the add-card page. Earlier
     * emissions are skipped.
     */
    override fun addNewPayment() {
        buildingsPublicRepository
            .getDefaultBuilding()
            .toObservable()
            .zipWith(
                userInfoRepository.loadUserInfo().skipWhile { it.status != Status.SUCCESS || it.data == null }.map { it.data!! },
                BiFunction { b: BuildingEntity?, u: UserInfoEntity? -> Pair(b, u) }
            )
            .subscribe({ zip ->
                val userInfo = zip.second as UserInfoEntity?
                val defaultBuilding = zip.first as BuildingEntity
                // A missing key leaves farm null; otherwise the stored JSON is parsed into a
                // FarmEntity with Gson.
                val farmJson = sharedPreferences.getString(SELECTED_FARM_KEY, null)
                val farm = farmJson?.let { Gson().fromJson(it, FarmEntity::class.java) }
                val whitelabelBaseUrl = sharedPreferences.getString(SHARED_PREFERENCES_KEY_WHITELABEL_BASE_URL, null)

                val defaultHQO = (DEFAULT_HQO_BASE_URL.toUri().host ?: DEFAULT_HQO_BASE_URL)
                    .replaceFirst("WWW.", "", true)
                val defaultHQOBrandFFM = (DEFAULT_HQO_FFM_BASE_URL.toUri().host ?: DEFAULT_HQO_FFM_BASE_URL)
                    .replaceFirst("WWW.", "", true)
                // Priority order: the stored farm URL, then the white-label URL, then the default
                // portal URL.
                val baseUrl = farm?.url ?: whitelabelBaseUrl ?: DEFAULT_HQO_BASE_URL
                val host = baseUrl.toUri().host
                    ?.replaceFirst("WWW.", "", true)
                val addNewPaymentBaseUrl = (
                    host?.startsWith(defaultHQO) == true || host?.startsWith(defaultHQOBrandFFM) == true
                    ).getIfOrElse(
                    ADD_NEW_PAYMENT_BASE_URL,
                    ADD_NEW_PAYMENT_STAGING_BASE_URL
                )
                // Reads the page title from Applanga with no default value.
                val addNewPaymentTitle = Applanga.getStringNoDefaultValue(context, R.string.add_card_screen_add_new_card)
                // Seven values fill the template in order; Locale.US keeps the %d user ID in ASCII
                // digits, and a null name or ID is printed as "null".
                val addNewPaymentParams = String.format(
                    Locale.US,
                    ADD_NEW_PAYMENT_PARAMETERS_TEMPLATE,
                    // names are placed inside single-quoted script strings
                    userInfo?.firstName?.replace("\\", "\\\\")?.replace("'", "\\'"),
                    userInfo?.lastName?.replace("\\", "\\\\")?.replace("'", "\\'"),
                    tokenProvider.getToken(),
                    defaultBuilding.uuid,
                    "examplebrand",
                    userInfo?.id,
                    sharedPreferences.getSelectedLanguage()?.languageCode ?: Locale.getDefault().toLanguageTag()
                )
                // The router receives the chosen URL, the title and the script to inject.
                router.addNewPayment(
                    url = addNewPaymentBaseUrl,
                    title = addNewPaymentTitle,
                    params = addNewPaymentParams
                )
            }, {
                Timber.e(it)
            })
    }

    companion object {
        private const val SELECTED_FARM_KEY = "selected_farm"
        private const val SHARED_PREFERENCES_KEY_WHITELABEL_BASE_URL = "whitelabelBaseUrl"
        private const val DEFAULT_HQO_BASE_URL = "https://www.portal.example"
        private const val DEFAULT_HQO_FFM_BASE_URL = "https://www.alt.portal.example"
        private const val ADD_NEW_PAYMENT_BASE_URL = "https://cards.example/webview/add-card"
        private const val ADD_NEW_PAYMENT_STAGING_BASE_URL = "https://staging.cards.example/webview/add-card"
        /**
         * A self-invoking script that assigns window.addCardWebViewProps; the string fields sit
         * inside single quotes, while userId is unquoted so the page receives it as a number.
         */
        private const val ADD_NEW_PAYMENT_PARAMETERS_TEMPLATE =
            "(function() { window.addCardWebViewProps={'firstName': '%s','lastName': '%s','accessToken': '%s','country': 'United States','buildingUUID': '%s','appBrand': '%s','userId': %d,'locale': '%s'}; })();"
    }
}
