package com.brilatix.core.entities.localization

import java.io.Serializable

data class Language(val languageCode: String, val name: String? = null) : Serializable
