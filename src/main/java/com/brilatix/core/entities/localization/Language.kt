package com.brilatix.core.entities.localization

/**
 * The languages the app's texts come in, by language tag (a bare language, or language and region).
 */
enum class Language(val languageCode: String, val displayName: String) {
    ENGLISH("en", "English"),
    FRENCH("fr", "Français"),
    FRENCH_CANADA("fr-CA", "Français (Canada)")
}
