package com.brilatix.bridge.miniappwebsdk

import android.content.SharedPreferences
import com.brilatix.app.di.info.MiniAppWebIdentifyProviderImpl
import com.brilatix.miniappsdk.builder.MiniAppHostInfoProvider
import com.brilatix.miniappsdk.services.PaymentMethodRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject
import javax.inject.Inject

/**
 * What the host gives a mini app's page, each answer as a JSON string: its init data, the user, the user's session
 * token, the buildings (the identity of these through [MiniAppWebIdentifyProviderImpl]), the host's description, the
 * payment methods (through the mini-app proxy), card tokens, and a storage of its own per mini app.
 */
class MiniAppWebSDK @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val tokenProvider: TokenProvider,
    private val hostInfoProvider: MiniAppHostInfoProvider,
    private val identifyProvider: MiniAppWebIdentifyProviderImpl,
    private val userInfoRepository: UserInfoRepository,
    private val paymentsRepository: PaymentsRepository,
    private val paymentMethodRepository: PaymentMethodRepository
) {
    /** The mini app the page said it is; its storage is kept apart from other mini apps'. */
    private var appUuid: String? = null

    fun init(appUuid: String): Single<String> {
        this.appUuid = appUuid
        return identifyProvider.init(appUuid)
    }

    val jwtToken: String
        get() = tokenProvider.getToken()

    val user: Single<String>
        get() = identifyProvider.user

    val currentBuilding: Single<String>
        get() = identifyProvider.currentBuilding

    val buildings: Single<String>
        get() = identifyProvider.buildings

    val hostInfo: Single<String>
        get() = hostInfoProvider.getHostInfo()

    val paymentMethods: Single<String>
        get() = paymentMethodRepository.loadPayments().map { payments ->
            JSONArray().apply {
                payments.forEach {
                    put(JSONObject().put("id", it.id).put("cardBrand", it.cardBrand).put("cardLastFour", it.cardLastFour).put("isDefault", it.isDefault))
                }
            }.toString()
        }

    /** The card's token for the signed-in user (the building does not change it). */
    @Suppress("UNUSED_PARAMETER")
    fun tokenizePaymentCard(paymentCardId: Long, buildingId: Long): Single<String> =
        userInfoRepository.getUserId()
            .flatMap { userId -> paymentsRepository.tokenizePaymentCard(paymentCardId, userId) }
            .map { JSONObject().put("token", it.data.token).toString() }

    /** The mini app's stored value under [key], "" when there is none. */
    fun getStorageObject(key: String?): Single<String> = Single.fromCallable {
        sharedPreferences.getString(storageKey(key), null).orEmpty()
    }

    fun setStorageObject(key: String?, value: String?): Completable = Completable.fromAction {
        sharedPreferences.edit().putString(storageKey(key), value).apply()
    }

    private fun storageKey(key: String?) = "miniapp_storage_${appUuid.orEmpty()}_${key.orEmpty()}"
}
