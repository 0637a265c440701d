/*
 * Holds a list of retry delays; next drops the first delay, so [0] gives an empty policy, and then
 * null. The companion builds preset lists and exponential lists.
 */
package com.dorralio.nxtenterprise

class LsBackoffPolicy(val delays: List<Long>) {

  fun next(): LsBackoffPolicy? = when {
    delays.isNotEmpty() -> LsBackoffPolicy(
        delays = delays.drop(1)
    )
    else -> null
  }

  companion object {
    /**
     * Yields eight delays: 0, then 1000, 2000, 4000 and so on up to 64000.
     */
    val standard = exponentialWithZero(
        1000,
        2,
        8)

    val test = LsBackoffPolicy(listOf(0L))

    val noRetry : LsBackoffPolicy = LsBackoffPolicy(emptyList())

    /**
     * Throws IllegalArgumentException unless numberOfRetries is positive, so exponentialWithZero
     * needs at least 2.
     */
    fun exponential(
      initialDelay: Long,
      factor: Int,
      numberOfRetries: Int
    ) = LsBackoffPolicy(generateSequence(initialDelay) {
      it * factor
    }.take(
        require(numberOfRetries > 0) {
          "Number of retries for exponential backoff must be positive"
        }.let { numberOfRetries }
    ).toList())

    // An immediate first attempt followed by the exponential delays
    fun exponentialWithZero(
      initialDelay: Long,
      factor: Int,
      numberOfRetries: Int
    ) : LsBackoffPolicy =
        LsBackoffPolicy(listOf(0L) + exponential(
            initialDelay,
            factor,
            numberOfRetries - 1
        ).delays)
  }
}
