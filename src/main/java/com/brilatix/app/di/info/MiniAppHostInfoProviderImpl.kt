/*
 * Assembles a JSON string describing the host app, the device, the selected server, the building
 * theme and the user's company for the mini-app SDK, and gives fixed answers for the proxy API
 * settings. getHostInfo first fetches the default building. It then zips that building's first
 * non-Loading theme with the user's company name into a Pair. Finally it maps the pair, together
 * with Build fields and two SharedPreferences values, into a single "host" object. A failing
 * company lookup only empties the company name, but a failing building, theme or preference parse
 * fails the whole Single.
 */
package com.brilatix.app.di.info

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.applanga.android.Applanga
import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.miniappsdk.builder.MiniAppHostInfoProvider
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.util.Locale
import javax.inject.Inject
import okhttp3.Interceptor
import org.json.JSONObject

/**
 * One instance serves both SDK provider interfaces; sharedPreferences is read for the selected
 * farm, stored as Gson JSON, and for the whitelabel URL, under the companion's keys.
 */
internal class MiniAppHostInfoProviderImpl @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val themeRepository: ThemeRepository,
    private val companiesRepository: CompaniesRepository,
    private val userInfoRepository: UserInfoRepository,
) : MiniAppHostInfoProvider, ProxyApiServiceInfoProvider {

    /**
     * Each repository stream is cut to its first non-Loading item with firstOrError, so a theme
     * stream that ends while still Loading fails the Single with NoSuchElementException; no
     * schedulers are set here, so threading is left to the subscriber.
     */
    override fun getHostInfo(): Single<String> {
        // A null building uuid is passed to loadTheme as an empty string, and null user data
        // likewise requests company ""; any error in the user/company branch becomes an empty
        // company name instead of failing the zip.
        return buildingsPublicRepository.getDefaultBuilding()
            .flatMap { buildingEntity ->
                Single.zip(
                    themeRepository
                        .loadTheme(buildingEntity.uuid.orEmpty())
                        .skipWhile { it is Resource.Loading }
                        .firstOrError(),
                    userInfoRepository
                        .loadUserInfo()
                        .skipWhile { it is Resource.Loading }
                        .firstOrError()
                        .flatMap { userEntity ->
                            companiesRepository
                                .getCompanyByUuid(userEntity.data?.companyUuid.orEmpty())
                        }
                        .map { it.data?.name.orEmpty() }
                        .onErrorReturn { "" },
                    BiFunction { themeEntity: Resource<ThemeEntity>, companyName: String ->
                        Pair(themeEntity, companyName)
                    }
                )
            }
            .map { themeAndCompany ->
                val version = "22.06.10"
                val buildNumber = 1655923791
                // With the values above this gives "22.06.10.1655923791"; Locale.US keeps the
                // digits ASCII whatever the device locale.
                val appVersion = String.format(Locale.US, "%s.%d", version, buildNumber)
                // Settings.Global.DEVICE_NAME exists only from API 25 (N_MR1); below that, or when
                // the setting is unset, the model name is used.
                val deviceName =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) ?: Build.MODEL
                    else
                        Build.MODEL
                val farmJson = sharedPreferences.getString(SELECTED_FARM_KEY, null)
                // A stored value that is not valid FarmEntity JSON makes Gson throw inside map,
                // which fails the returned Single.
                val farmEntity: FarmEntity? = if (farmJson == null) null else Gson().fromJson(farmJson, FarmEntity::class.java)
                val baseUrl = sharedPreferences.getString(WHITELABEL_BASE_URL_KEY, null)
                val baseUrlDefault: String = Applanga.getStringNoDefaultValue(context, R.string.default_server_base_url)
                // Precedence is the selected farm's url, then the whitelabel URL, then the
                // localized default; for example, a farm with a null url plus a stored whitelabel
                // URL yields the whitelabel URL.
                val version1 = farmEntity?.url ?: baseUrl ?: baseUrlDefault
                val themeEntity = themeAndCompany.first
                // Theme colors come from the first theme emission that is not Loading.
                // Missing data yields empty color strings.
                JSONObject().put(
                    MINI_APP_HOST,
                    JSONObject()
                        .put(MINI_APP_APPLICATION_VERSION, appVersion)
                        .put(MINI_APP_DEVICE_FAMILY, Build.MANUFACTURER)
                        .put(MINI_APP_DEVICE_MODEL, Build.MODEL)
                        .put(MINI_APP_OS_NAME, "Android")
                        .put(MINI_APP_OS_VERSION, Build.VERSION.RELEASE)
                        .put(MINI_APP_DEVICE_NAME, deviceName)
                        .put(MINI_APP_HOST_VERSION, version1)
                        .put(
                            MINI_APP_THEME,
                            JSONObject().put(
                                MINI_APP_THEME_NAME,
                                JSONObject()
                                    .put(MINI_APP_THEME_PRIMARY_1, themeEntity.data?.primaryColor.orEmpty())
                                    .put(MINI_APP_THEME_PRIMARY_2, themeEntity.data?.secondaryColor.orEmpty())
                            ),
                        )
                        .put(MINI_APP_APPLICATION_NAME, MINI_APP_APPLICATION_NAME_VALUE)
                        .put(MINI_APP_COMPANY_NAME, themeAndCompany.second)
                ).toString()
            }
    }

    /**
     * A fixed proxy address; no stored override is consulted, unlike the proxy provider.
     */
    override fun getBaseUrl(): String {
        return "https://preprod.miniapp-proxy.example/api/app-proxy/"
    }

    /**
     * The remaining ProxyApiServiceInfoProvider answers are fixed: debug is off, and there are no
     * interceptors and no Moshi adapters.
     */
    override fun isDebug(): Boolean {
        return false
    }

    override fun getInterceptors(): List<Interceptor> {
        return emptyList()
    }

    override fun getMoshiAdapters(): List<Any> {
        return emptyList()
    }

    /**
     * JSON keys for getHostInfo; MINI_APP_THEME and MINI_APP_THEME_NAME share the value "theme",
     * so the colors land at host.theme.theme.primary1 and primary2.
     */
    companion object {
        private const val MINI_APP_HOST = "host"
        private const val MINI_APP_THEME = "theme"
        private const val MINI_APP_THEME_NAME = "theme"
        private const val MINI_APP_THEME_PRIMARY_1 = "primary1"
        private const val MINI_APP_THEME_PRIMARY_2 = "primary2"
        private const val MINI_APP_APPLICATION_NAME = "application_name"
        private const val MINI_APP_APPLICATION_VERSION = "application_version"
        private const val MINI_APP_DEVICE_FAMILY = "device_family"
        private const val MINI_APP_DEVICE_MODEL = "device_model"
        private const val MINI_APP_DEVICE_NAME = "device_name"
        private const val MINI_APP_OS_NAME = "os_name"
        private const val MINI_APP_OS_VERSION = "os_version"
        private const val MINI_APP_HOST_VERSION = "version"
        private const val MINI_APP_COMPANY_NAME = "company_name"

        private const val MINI_APP_APPLICATION_NAME_VALUE = "harborpoint"

        /**
         * SharedPreferences keys that getHostInfo reads to choose the "version" value.
         */
        private const val SELECTED_FARM_KEY = "selected_farm"
        private const val WHITELABEL_BASE_URL_KEY = "whitelabelBaseUrl"
    }


}
