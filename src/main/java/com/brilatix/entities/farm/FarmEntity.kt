package com.brilatix.entities.farm

import java.io.Serializable

/**
 * A backend the app can be pointed at (stored as JSON under "selected_farm").
 */
data class FarmEntity(val url: String?, val description: String?) : Serializable
