package com.dorralio.nxtenterprise.routing.parse

/**
 * Just a bunch of handy functions for parsing back and forth.
 */
object BaseParsers {

    val parseAnyString = Parser { it: List<String> ->
        it.behead()
    }

    /**
     * safeToInt gives null for non-numeric text and for values beyond Int range.
     */
    val parseAnyInt = parseAnyString.mapWithFailure {
        it.safeToInt()
    }

    val parseAnyInteger = parseAnyInt

    val parseAnyLong = parseAnyString.mapWithFailure {
        it.toLongOrNull()
    }

    val parseAnylong = parseAnyLong

    /**
     * Never fails: only "true", in any letter case, maps to true, and anything else maps to false.
     */
    val parseAnyBoolean = parseAnyString.map {
        it.toBoolean()
    }

    val parseAnyboolean = parseAnyBoolean

    /**
     * To make sure the entire list is consumed by the parser
     */
    val parseEndOfInput = Parser { it: List<String> ->
        if (it.isEmpty()) Unit to it else null
    }

    fun <T> failToParse(): Parser<T> = Parser { _: List<String> ->
        null
    }

    /**
     * A null value makes this parser fail instead of yielding null.
     */
    fun <T> just(value: T): Parser<T> = Parser { input: List<String> ->
        value?.let { it to input }
    }

    /**
     * Needs an exact, case-sensitive match on the first segment; empty input fails.
     */
    fun parseString(string: String): Parser<String> = Parser { it: List<String> ->
        if (it.getOrNull(0) == string) {
            it.behead()
        } else {
            null
        }
    }

}
