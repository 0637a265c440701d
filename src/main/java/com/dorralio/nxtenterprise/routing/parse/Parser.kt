package com.dorralio.nxtenterprise.routing.parse

/**
 * Input is a token list; a parser returns its result with the unconsumed tail, or null when it
 * does not match. Combinators pass null straight through and never throw. Parsers returned by a
 * flatMapMany function must consume at least one token on success, or flatMapMany keeps recursing
 * on the same input.
 */
class Parser<T>(val parse: (List<String>) -> Pair<T, List<String>>?) {
  /**
   * Returns a new Parser which passes the output of parsing this instance to the parameter
   * function, which must return a Parser, and feeds the remaining input to it.
   *
   * This might be useful if, for example, we want to select a parser based on some value in the
   * input.
   */
  fun <U> flatMap(f: (T) -> Parser<U>): Parser<U> =
    Parser { stringIn -> this.parse(stringIn)?.let { (result, rest) -> f(result).parse(rest) } }

  /**
   * Given a function which takes a [T] and returns a [Parser] of [T], produces
   * a parser which repeatedly (re)applies [f], once to [this] and then once each subsequent
   * time to the output [Parser], until no more progress can be made, and returns the last
   * successful result.
   */
  fun flatMapMany(f: (T) -> Parser<T>): Parser<T> =
    Parser { stringIn ->
      flatMap(f).parse(stringIn)?.let { flatMap(f).flatMapMany(f).parse(stringIn) } ?: parse(stringIn)
    }

  /**
   * Returns a new Parser which produces the parameter function applied to what this instance
   * produces.
   *
   * This might be useful if, for example, we wanted to take the output of an existing parser
   * and transform it as it's being parsed, or lift a static value into the resulting value of
   * a parser.
   */
  fun <U> map(f: (T) -> U): Parser<U> =
    Parser { input -> parse(input)?.let { (result, rest) -> f(result) to rest } }

  /**
   * Behaves slightly differently to map, in that it allows the mapping function to return
   * null to model failure of the mapping function on the patterns it identifies. If f returns
   * a non-null value, it's reflected in a successful parse from the map, but if it returns null,
   * the resulting parser fails.
   */
  fun <U> mapWithFailure(f: (T) -> U?): Parser<U> =
    Parser { input ->
      parse(input)?.let { (result, rest) ->
        val mappedInput = f(result)
        // A null from f becomes a failed parse, so a successful mapping can never carry a null
        // value.
        if (mappedInput == null) null else mappedInput to rest
      }
    }

  /**
   * Provides a monoidal combination of this and parameter Parsers by returning a new Parser
   * which continues using the remainder produced by this instance when it is passed
   * to the second Parser, and produces the second's result.
   *
   * This might be useful if, say, we have a parser that parses something uninteresting, like
   * a character or prefix, and we want to move on to another Parser to handle the actual
   * content we're interested in.
   */
  infix fun <U> then(q: Parser<U>): Parser<U> =
    Parser { input -> parse(input)?.let { (_, rest) -> q.parse(rest) } }

  /**
   * Returns a Parser which, when this parser has no match for the current input, succeeds
   * with null without consuming any input.
   */
  fun optional(): Parser<T?> = or(Parser<T?> { Pair(null, it) })

  /**
   * Returns a Parser which produces this instance's result, but only if [q] then succeeds on
   * the remaining input; the remainder left by [q] is passed on.
   */
  infix fun <U> before(q: Parser<U>): Parser<T> =
    Parser { parsed ->
      parse(parsed)?.let { (currentResult, rest) ->
        q.parse(rest)?.let { (_, lastRest) ->
          currentResult to lastRest
        }
      }
    }
}
