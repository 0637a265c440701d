package com.dorralio.annotations

/**
 * Placeholder used to represent no arguments required in a function
 */
object NoArgs
