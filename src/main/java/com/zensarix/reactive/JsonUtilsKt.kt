/*
 * Typed iteration over org.json arrays: forEach, forEachIndexed and map all delegate to
 * mapIndexed, which picks a getter from the reified element type and applies the block to each
 * index in order, so forEach also builds a List of Unit.
 */
package com.zensarix.reactive

import org.json.JSONArray
import org.json.JSONObject

internal inline fun <reified T> JSONArray.forEach(crossinline block: (T) -> Unit) = map(block)

internal inline fun <reified T> JSONArray.forEachIndexed(crossinline block: (Int, T) -> Unit) = mapIndexed(block)

internal inline fun <reified T, U> JSONArray.map(crossinline block: (T) -> U) = mapIndexed { _, item: T -> block(item) }

@Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
internal inline fun <reified T, U> JSONArray.mapIndexed(crossinline block: (Int, T) -> U): List<U> {
  // The accessor is picked before iterating, so an unsupported type fails even on an empty array
  val f = when (T::class) {
    JSONObject::class -> { arr: JSONArray, idx: Int -> arr.getJSONObject(idx) }
    JSONArray::class -> { arr: JSONArray, idx: Int -> arr.getJSONArray(idx) }
    String::class -> { arr: JSONArray, idx: Int -> arr.getString(idx) }
    // org.json getters throw JSONException when an element cannot be coerced to the requested
    // type.
    Int::class -> { arr: JSONArray, idx: Int -> arr.getInt(idx) }
    Long::class -> { arr: JSONArray, idx: Int -> arr.getLong(idx) }
    Boolean::class -> { arr: JSONArray, idx: Int -> arr.getBoolean(idx) }
    Double::class -> { arr: JSONArray, idx: Int -> arr.getDouble(idx) }
    else -> throw IllegalArgumentException("No JSONArray accessor for type ${T::class.java.simpleName}")
  }
  // Each branch returns the type matching T, so this unchecked cast holds.
  val accessor = f as (JSONArray, Int) -> T
  // A length of 3 visits indices 0, 1, 2, and an empty array returns an empty list without calling
  // block.
  return (0 until length())
      .map {
          block(it, accessor.invoke(this, it))
      }
}
