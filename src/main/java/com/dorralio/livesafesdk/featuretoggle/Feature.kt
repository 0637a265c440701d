/*
 * One feature from the feature response: its id and display name.
 */
package com.dorralio.livesafesdk.featuretoggle

data class Feature(
    val id: String = "",
    val name: String = ""
)
