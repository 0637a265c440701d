/*
 * Reports screens and events through the Google Analytics SDK Tracker. Organization and cartel
 * data from the ZensaRixSDK singleton is attached as numbered custom dimensions. Screen views set
 * the tracker's screen name before sending. Events carry category, action, an optional label and
 * up to six dimensions.
 */
package com.dorralio.analytics

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.zensarix.reactive.TextUtils
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.nxtenterprise.analytics.AnalyticsWrapper

open class GaSdkWrapper(val tracker: Tracker) : AnalyticsWrapper {


    override fun reportEvent(action: String, extras: Map<String, Any?>) {
        super.reportEvent(action, extras)
    }

    override fun reportScreen(screenName: String?, extras: Map<String, Any?>) {
        screenName?.let {


            // The screen name is stored on the tracker, so it also applies to later hits this
            // tracker sends.
            tracker.setScreenName(screenName)
            val hitBuilderScreenView = HitBuilders.ScreenViewBuilder()
            // Dimensions 1 to 4 are set only when both the organization and its cartel are
            // non-null. An organization without a cartel sends a screen view with no dimensions,
            // while reportEvent still sends 1, 2, 5 and 6 in that case.
            if (ZensaRixSDK.getInstance().organization != null) {
                if (ZensaRixSDK.getInstance().organization.cartel != null) {
                    hitBuilderScreenView.setCustomDimension(1, ZensaRixSDK.getInstance().organizationId.toString())
                    hitBuilderScreenView.setCustomDimension(2, ZensaRixSDK.getInstance().organization.name)
                    hitBuilderScreenView.setCustomDimension(3, ZensaRixSDK.getInstance().organization.cartel.id.toString())
                    hitBuilderScreenView.setCustomDimension(4, ZensaRixSDK.getInstance().organization.cartel.name)
                }
            }
            tracker.send(hitBuilderScreenView.build())
        }
    }

    /**
     * Reports an event based on analytics parameters.
     */
    override fun reportEvent(action: String, label: String, category: String, extras: Map<String, Any?>) {
        val hitBuilderEvent : HitBuilders.EventBuilder = HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)

        // The label is set only when TextUtils.isEmpty returns false.
        if (!TextUtils.isEmpty(label)) {
            hitBuilderEvent.setLabel(label)
        }
        // Dimensions 1, 2, 5 and 6 need only an organization, and 3 and 4 also need a cartel. With
        // no organization, only category, action and label are sent.
        if (ZensaRixSDK.getInstance() != null) {
            if (ZensaRixSDK.getInstance().organization != null) {
                hitBuilderEvent.setCustomDimension(1, ZensaRixSDK.getInstance().organizationId.toString())
                hitBuilderEvent.setCustomDimension(2, ZensaRixSDK.getInstance().organization.name)
                if (ZensaRixSDK.getInstance().organization.cartel != null) {
                    hitBuilderEvent.setCustomDimension(3, ZensaRixSDK.getInstance().organization.cartel.id.toString())
                    hitBuilderEvent.setCustomDimension(4, ZensaRixSDK.getInstance().organization.cartel.name)
                }
                // Dimension 5 carries the package name and 6 a fixed version string, the same
                // slots GaAnalyticsWrapper fills as cd5 and cd6.
                hitBuilderEvent.setCustomDimension(5, PackageHelper.packageName)
                hitBuilderEvent.setCustomDimension(6, "5.1.1")
            }
        }
        // The event is sent whether or not any dimensions were set.
        tracker.send(hitBuilderEvent.build())
    }

    override fun identify(userId: String) {
        //no-op
    }
}
