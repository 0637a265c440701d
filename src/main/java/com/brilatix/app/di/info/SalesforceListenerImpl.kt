/*
 * Opens a web page in an external viewer with the access token, a base URL and, when known, the
 * default building uuid added as query parameters. openSalesforceMiniapp first asks the buildings
 * repository for the default building. On success or on error it passes the result to prepareUrl
 * and starts an ACTION_VIEW activity, so a failed lookup still opens the page, just without the
 * building parameter. prepareUrl reads the token and the stored farm again on each call.
 */
package com.brilatix.app.di.info

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import com.google.gson.Gson
import com.brilatix.core.di.SalesforceListener
import com.brilatix.core.utils.extensions.addOrReplaceParameter
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import javax.inject.Inject
import timber.log.Timber

class SalesforceListenerImpl @Inject constructor(
    context: Context,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences,
    private val buildingsPublicRepository: BuildingsPublicRepository,
) : SalesforceListener {
    override fun openSalesforceMiniapp(
        context: Context,
        url: String,
        title: String?,
    ) {
        // Both outcomes of the lookup share this lambda, so the intent is built the same way with
        // or without a building uuid.
        val successOpen: (buildingUuid: String?) -> Unit = { buildingUuid ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prepareUrl(url, buildingUuid)))
                .putExtra(Intent.EXTRA_TITLE, title)
            context.startActivity(intent)
        }
        buildingsPublicRepository.getDefaultBuilding()
            .subscribe(
                { successOpen(it.uuid) },
                {
                    Timber.e(it)
                    // The error is only logged, and the page still opens with a null uuid, which
                    // prepareUrl skips.
                    successOpen(null)
                }
            )
    }

    // Adds the access token, the selected farm's base URL and, when known, the building uuid
    private fun prepareUrl(url: String, buildingUuid: String?): String {
        val salesForceUrl = Uri.parse(url)
            .addOrReplaceParameter(ACCESS_TOKEN_PARAM, tokenProvider.getToken())
        // The selected farm is stored as JSON, and a missing key leaves selectedFarm null, which
        // falls back to DEFAULT_FARM_URL.
        val selectedFarm = sharedPreferences.getString(SELECTED_FARM_KEY, null)
            ?.let { Gson().fromJson(it, FarmEntity::class.java) }
        val farmUri = Uri.parse(selectedFarm?.url ?: DEFAULT_FARM_URL)
        val salesForceUrlWithBase = salesForceUrl
            .addOrReplaceParameter(BASE_URL_PARAM, "${farmUri.scheme}://${farmUri.host}")
        // A blank uuid such as "  " is treated like null, and the building parameter is omitted.
        return if (buildingUuid.isNullOrBlank()) {
            salesForceUrlWithBase.toString()
        } else {
            salesForceUrlWithBase.addOrReplaceParameter(BUILDING_UUID_PARAM, buildingUuid).toString()
        }
    }

    companion object {
        private const val ACCESS_TOKEN_PARAM = "accessToken"
        private const val BASE_URL_PARAM = "baseUrl"
        private const val BUILDING_UUID_PARAM = "buildingUuid"
        private const val SELECTED_FARM_KEY = "selected_farm"
        private const val DEFAULT_FARM_URL = "https://www.tenant-portal.example"
    }
}
