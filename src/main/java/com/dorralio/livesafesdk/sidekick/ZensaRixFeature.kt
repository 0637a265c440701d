package com.dorralio.livesafesdk.sidekick

import com.dorralio.livesafesdk.base.ZensaRixSDK

import java.io.Serializable

import kotlin.jvm.JvmOverloads

/**
 * A ZensaRix feature to be opened through a Sidekick deeplink.
 *
 * @param feature the requested [Feature]
 * @param orgId defaults to the session organization; it is not stored
 */
class ZensaRixFeature @JvmOverloads constructor(val feature: Feature, orgId: Long = ZensaRixSDK.getInstance().organizationId) : Serializable
