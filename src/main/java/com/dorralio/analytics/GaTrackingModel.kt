package com.dorralio.analytics

import com.dorralio.livesafesdk.base.ZensaRixSDK

/**
 * Data class holding the user tracking info related to Google Analytics.
 */
data class GaTrackingModel(val userId: Long = ZensaRixSDK.getInstance()?.user?.id ?: 0L,
                           val cartelName: String? = ZensaRixSDK.getInstance()?.organization?.cartel?.name,
                           val cartelId: Int? = ZensaRixSDK.getInstance()?.organization?.cartel?.id,
                           val leafName: String? = ZensaRixSDK.getInstance()?.organization?.name,
                           val leafId: Long? = ZensaRixSDK.getInstance()?.organizationId,
                           val bundleId: String = PackageHelper.packageName ?: "",
                           val versionNumber: String = "5.1.1",
                           val gaTrackingId: String = GaAnalyticsWrapper.googleAnalyticsTrackingId())
