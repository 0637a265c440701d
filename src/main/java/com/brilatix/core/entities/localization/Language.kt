package com.brilatix.core.entities.localization

/**
 * The languages the app's texts come in, by language tag (a bare language, or language and region).
 */
enum class Language(val languageCode: String, val displayName: String, val localizedStringKey: String) {
    ENGLISH("en", "English", "settings_English"),
    GERMAN("de", "Deutsch", "settings_German"),
    FRENCH("fr", "Français", "settings_French"),
    FRENCH_CANADA("fr-CA", "Français (Canada)", "settings_French_Canadian"),
    DUTCH("nl", "Nederlands", "settings_Dutch"),
    SPANISH("es", "Español", "settings_Spanish"),
    ITALIAN("it", "Italiano", "settings_Italy"),
    POLISH("pl", "Polski", "settings_Polish"),
    NORWEGIAN("nb", "Norsk", "settings_Norwegian")
}
