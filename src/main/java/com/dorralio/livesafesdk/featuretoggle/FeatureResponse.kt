/*
 * Body of the organization feature request: the list of features returned.
 */
package com.dorralio.livesafesdk.featuretoggle

data class FeatureResponse(
    val features: List<Feature> = ArrayList()
)
