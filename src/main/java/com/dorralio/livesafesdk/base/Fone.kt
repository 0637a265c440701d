/*
 * Stores a phone number as a country prefix and a local part, keeping the typed text and a
 * digits-only form.
 */
package com.dorralio.livesafesdk.base

class Fone(val isoString: String = "+1", val numberString: String)
{
    val userInputFormattedPhone = "$isoString$numberString"

    val isoCode = isoString.stripNonNumbers()

    private val numbericPhone = numberString.stripNonNumbers()

    private val fullPhone = "$isoCode$numbericPhone"

    private fun String.stripNonNumbers() = filter { it.isDigit() }

    /**
     * Checks the "+"-prefixed digit string from toString, so only its length decides: iso "+1"
     * with number "(555) 123-4567" gives "+15551234567", 12 characters, inside 6 to 14.
     */
    fun isValid(): Boolean {
        val fonePlusIso = "$this"

        return fonePlusIso.startsWith("+") &&
            fonePlusIso.length >= 6 && fonePlusIso.length <= 14 &&
            fonePlusIso.substringAfter("+").all { it.isDigit() }
    }

    override fun toString() : String
    {
        return "+$fullPhone"
    }

}
