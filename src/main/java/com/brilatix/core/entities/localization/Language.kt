package com.brilatix.core.entities.localization

/**
 * The languages the app's texts come in, by language tag (a bare language, or language and region).
 */
enum class Language(val languageCode: String, val displayName: String, val localizedStringKey: String) {
    ENGLISH("en", "English", "settings_English"),
    FRENCH("fr", "Français", "settings_French"),
    FRENCH_CANADA("fr-CA", "Français (Canada)", "settings_French_Canadian")
}
