package com.dorralio.livesafesdk.sidekick

import android.content.Context

import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.rest.ZensaRixRestAdapter
import com.dorralio.livesafesdk.utils.AnalyticsUtils

import retrofit2.http.Body
import retrofit2.http.POST

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A class to request feature deeplinks from the Sidekick endpoint of the ZensaRix platform.
 */

class SideKickWebService(val context: Context) {

    /**
     * This relies on the default usesRx = true, because SideKickService returns Single.
     */
    private val sideKickService: SideKickService = ZensaRixRestAdapter()
            .build(context)
            .create(SideKickService::class.java)

    /**
     * Submits a request to the ZensaRix Platform to return the placeholder deeplink for the requested feature link
     *
     * @param feature  - Required: The requested ZensaRix feature
     * @param orgId  - not used; the session organization is always sent
     * @return the deeplink for the feature
     */
    fun submit(feature: ZensaRixFeature, orgId: Long? = null, userId:Long, isAppInstalled:Boolean = false): Single<Deeplink> {
        // The orgId argument is ignored and the session organization is always sent. This throws
        // if there is no SDK instance.
        val organizationId = ZensaRixSDK.getInstance()!!.organizationId

        val sidekickRequest = SidekickRequest(userId, organizationId, feature.feature.str, isAppInstalled)
        // The analytics event is logged before the request, even if the request later fails.
        AnalyticsUtils.trackEvent(null, "ui", "Sidekick_createLink", feature.feature.str)

        // The network call runs on the io scheduler, and results are delivered on the Android main
        // thread.
        return sideKickService
                .submit(sidekickRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    interface SideKickService {
        @POST("sidekick/deeplinks")
        fun submit(@Body sidekickRequest: SidekickRequest): Single<Deeplink>
    }
}
