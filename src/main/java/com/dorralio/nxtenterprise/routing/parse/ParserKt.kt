@file:JvmName("ParserKt")

package com.dorralio.nxtenterprise.routing.parse

/**
 * Takes a list of [Parser]s and creates a [Parser] that will parse the content based
 * on those [parsers]. If the input doesn't match what is expected by the
 * [Parser]s, then it will fail to parse.
 */
fun <T> anyOf(parsers: List<Parser<T>>): Parser<T> =
  parsers.fold(BaseParsers.failToParse<T>()) { parser, nextParser -> parser or nextParser }

/**
 * Returns a new Parser that will parse an input using this or [q]
 * (in the case when this parser failed). This is useful for parsing an input based on multiple
 * conditions (ex: parsing route paths vs. parsing query params).
 */
infix fun <T, U : T, V : T> Parser<U>.or(q: Parser<V>): Parser<T> =
  Parser { parse(it) ?: q.parse(it) }
