package com.dorralio.nxtenterprise.utils

/**
 * Base62 text of a non-negative number with the digits 0-9, A-Z, a-z; e.g. 0 -> "0", 61 -> "z",
 * 62 -> "10".
 */
object Base62 {
    private const val DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"

    @JvmStatic
    fun encode(value: Long): String {
        require(value >= 0) { "negative value: $value" }
        if (value == 0L) return "0"
        val text = StringBuilder()
        var rest = value
        while (rest > 0) {
            text.append(DIGITS[(rest % 62).toInt()])
            rest /= 62
        }
        return text.reverse().toString()
    }
}
