/*
 * Answers the mini-app SDK's callback requests for proxy, user and building data by turning
 * repository streams into string maps. Each getter drops Resource.Loading items and then calls the
 * callback for every later item, not just the first. On error it calls the callback once, with the
 * same keys mapped to empty strings. getProxyInfo loads on the io scheduler and delivers on the
 * main thread, while getUser and getBuilding set no schedulers. The proxy settings come from a
 * stored preference or from fixed values.
 */
package com.brilatix.app.di.info

import android.content.Context
import android.preference.PreferenceManager
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.Interceptor

internal class MiniAppProxyInfoProviderImpl @Inject constructor(
    private val context: Context,
    val tokenProvider: TokenProvider,
    val userInfoRepository: UserInfoRepository,
    private val themeRepository: ThemeRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
) : MiniAppProxyInfoProvider, ProxyApiServiceInfoProvider {

    /**
     * The token is fetched on each call, so every map carries the current one; the last three
     * entries are fixed strings.
     */
    private fun getProxyInfoMap(
        userUuid: String,
        buildingUuid: String
    ): Map<String, String> {

        return mapOf(
            "user_uuid" to userUuid,
            "building_uuid" to buildingUuid,
            "user_access_token" to tokenProvider.getToken(),
            "mini_app_mame" to "miniAppName",
            "mini_app_version" to "miniAppVersion",
            "hqo_trace_id" to "hqoTraceId"
        )
    }

    private fun getUserInfoMap(
        userUuid: String,
        firstName: String
    ): Map<String, String> {
        return mapOf("uuid" to userUuid, "first_name" to firstName)
    }

    /**
     * The building's listener key is sent under "name".
     */
    private fun getBuildingInfoMap(
        buildingUuid: String,
        listenerKey: String
    ): Map<String, String> {
        return mapOf("uuid" to buildingUuid, "name" to listenerKey)
    }

    /**
     * zipWith pairs theme and user emissions by position, so a map is built only once both streams
     * have a new non-Loading item; the building uuid comes from the theme's data, not from the
     * default building itself.
     */
    override fun getProxyInfo(proxyInfoCallback: (Map<String, String>) -> Unit) {
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable {
                themeRepository.loadTheme(it.uuid.orEmpty())
            }
            .skipWhile { it is Resource.Loading }
            .zipWith(
                userInfoRepository.loadUserInfo()
                    .skipWhile { it is Resource.Loading },
                BiFunction<Resource<ThemeEntity>, Resource<UserInfoEntity>, Map<String, String>> { themeResponse, userInfoResponse ->
                    getProxyInfoMap(
                        userInfoResponse.data?.uuid.orEmpty(),
                        themeResponse.data?.buildingUuid.orEmpty()
                    )
                }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { map -> proxyInfoCallback(map) },
                { proxyInfoCallback(getProxyInfoMap("", "")) }
            )
    }

    /**
     * No schedulers are set, so loading and the callback run on whatever threads the user
     * repository uses; an error delivers a map with empty uuid and first name.
     */
    override fun getUser(userCallback: (Map<String, String>) -> Unit) {
        userInfoRepository.loadUserInfo()
            .skipWhile { it is Resource.Loading }
            .subscribe(
                { userInfo -> userCallback(getUserInfoMap(userInfo.data?.uuid.orEmpty(),
                    userInfo.data?.firstName.orEmpty())) },
                { userCallback(getUserInfoMap("","")) }
            )
    }

    /**
     * Both values are read from the default building's theme, so a theme without data yields an
     * empty uuid and name.
     */
    override fun getBuilding(buildingCallback: (Map<String, String>) -> Unit) {
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable {
                themeRepository.loadTheme(it.uuid.orEmpty())
            }
            .skipWhile { it is Resource.Loading }
            .subscribe(
                { building -> buildingCallback(getBuildingInfoMap(
                    building.data?.buildingUuid.orEmpty(),
                    building.data?.listenerKey.orEmpty())) },
                { buildingCallback(getBuildingInfoMap("", "")) }
            )
    }

    /** The proxy's address: the "miniAppProxyBaseUrl" setting where one is stored, else the preproduction proxy. */
    override fun getBaseUrl(): String {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PROXY_BASE_URL_KEY, null)
            ?: "https://preprod.miniapp-proxy.example/api/app-proxy/"
    }

    override fun isDebug(): Boolean {
        return false
    }

    override fun getInterceptors(): List<Interceptor> {
        return emptyList()
    }

    override fun getMoshiAdapters(): List<Any> {
        return emptyList()
    }

    companion object {
        const val PROXY_BASE_URL_KEY = "miniAppProxyBaseUrl"
    }
}
