/*
 * Generic helpers for lists, pairs and triples, strings, input streams, stacks and coroutines.
 * Most functions stand alone. mergeList passes the Mergeable matches and merge calls to joinBy,
 * which copies both lists with makeCopy and then hands them to the recursive merge. The
 * single-value replace delegates to the transform overload, and let3 combines b and c with the
 * generic and before calling let2. None of the list helpers change the receiver. safeParseInt and
 * parseISO8601UTCDate return null instead of throwing, and toByteArray returns null on
 * IOException.
 */
package com.zensarix.reactive

import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EmptyStackException
import java.util.Locale
import java.util.Stack
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import timber.log.Timber

val String.capitalizedInitial: String
    get() = firstOrNull()?.toUpperCase()?.toString().orEmpty()

infix fun <T, U> T.and(u: U): Pair<T, U> =
    Pair(this, u)

/**
 * Recurses down the list and lowers count each time the head satisfies pred, falling back to any
 * once only one more match is needed. For example, [1,2,3] with count 2 and an odd test: 1
 * matches, so [2,3] needs just one match, and any finds 3, giving true.
 */
fun <T> List<T>.atLeast(count: Int, pred: (T) -> Boolean): Boolean =
    if (count <= 0) true
    else when (count) {
        1 -> any(pred)
        else ->
            if (isEmpty()) false
            else (if (pred(first())) drop(1).atLeast(count - 1, pred) else drop(1).atLeast(count, pred))
    }

inline fun <reified T : Any> List<Any>.findInstance(): T? {
    return firstOrNull { it is T } as? T
}

inline fun <T, reified U : T> List<T>.mapAllOfType(f: (U) -> T): List<T> = map { if (it is U) f(it) else it }

fun <T, U, V> Pair<T, U>.and(v: V): Triple<T, U, V> = Triple(first, second, v)

inline fun <T, U, V> Pair<T?, U?>.let2(block: (T, U) -> V): V? {
    return let { (a, b) -> if (a != null && b != null) block(a, b) else null }
}

suspend inline fun <T, U, V> Pair<T?, U?>.let2Suspending(block: suspend (T, U) -> V): V? {
    return let { (a, b) -> if (a != null && b != null) block(a, b) else null }
}

/**
 * Returns null as soon as a is null; otherwise b and c are paired with the generic and so that
 * let2 can null-check them.
 */
inline fun <T, U, V, W> Triple<T?, U?, V?>.let3(block: (T, U, V) -> W): W? {
    val (a, b, c) = this
    return a?.let {
        b.and(c).let2 { justB, justC ->
            block(a, justB, justC)
        }
    }
}

/**
 * Toggles membership by equality; when duplicates exist, minus removes only the first occurrence.
 */
fun <T> List<T>.addOrRemove(element: T): List<T> = if(contains(element)) minus(element) else plus(element)

/**
 * Out-of-range indexes are clamped to the ends. For example, [a,b,c] with index 1 gives
 * take(1)=[a], then x, then takeLast(2)=[b,c], so [a,x,b,c].
 */
fun <T> List<T>.addAtIndex(element: T, index: Int): List<T> = when {
    index < 0 -> addAtIndex(element, 0)
    index > this.size -> addAtIndex(element, size)
    else -> take(index).plus(element).plus(takeLast(size-index))
}

fun <T> launchCoroutine(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    val scope = CoroutineScope(context)
    return scope.launch(block = block)
}

/**
 * toShort keeps only the low 16 bits, so the result lies in 0..32768; Short.MIN_VALUE is widened
 * to Int before absoluteValue and becomes 32768.
 */
fun Any.shortHash(): Int {
    return this.hashCode().toShort().toInt().absoluteValue
}

fun <T> List<T>.runEach(block: (T) -> Unit) {
    for (item in this) {
        block(item)
    }
}

fun String.safeParseInt(): Int? {
    return try {
        Integer.parseInt(this)
    } catch (e: Exception) {
        null
    }
}

fun String.parseISO8601UTCDate(): Date? {
    // A new formatter is built on each call because SimpleDateFormat keeps mutable parse state;
    // the quoted Z is matched only as text, so the UTC zone set below decides how the fields are
    // read.
    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    return try {
        parser.timeZone = TimeZone.getTimeZone("UTC")
        parser.parse(this);
    } catch (e: Exception) {
        null
    }
}

fun <T : Copiable<T>> List<T>.joinBy(other: List<T>,
        matcher: (T, T) -> Boolean,
        combine: (T, T) -> T): List<T> {
    // merge's combine receives copies, so neither input list's elements are passed to it directly.
    return this.map { it.makeCopy() }
            .merge(other.map { it.makeCopy() }, matcher, combine)
}

/**
 * Matching heads are merged, and a head with no partner anywhere on the other side is emitted
 * alone. For example, [a1,b1] and [b2,c2] matched by letter give a1, then b1 merged with b2, then
 * c2.
 */
fun <T> List<T>.merge(other: List<T>, matches: (T, T) -> Boolean, merge: (T, T) -> T): List<T> {
    return when {
        isEmpty() -> other
        other.isEmpty() -> this
        matches(first(), other.first()) -> listOf(merge(first(), other.first()))
                .plus(drop(1).merge(other.drop(1), matches, merge))
        !other.any { matches(it, first()) } -> listOf(first())
                .plus(drop(1).merge(other, matches, merge))
        !any { matches(it, other.first()) } -> listOf(other.first())
                .plus(merge(other.drop(1), matches, merge))
        else -> {
            Timber.tag("ListMerge").e("Trying to merge two lists whose matching elements are in different orders!")
            // Merge the first element of this list that has a match in the other list, then continue with the rest
            val extinguishedSource = this.first { first -> other.any { other -> matches(first, other) } }
            val striekerSource = other.first { matches(it, extinguishedSource) }
            listOf(merge(extinguishedSource, striekerSource))
                    .plus(minus(extinguishedSource).merge(other.minus(striekerSource), matches, merge))
        }
    }
}

fun <T : Mergeable<T>> List<T>.mergeList(other: List<T>): List<T> =
    joinBy(other, { t1, t2 -> t1.matches(t2) }, { t1, t2 -> t1.merge(t2) })

/**
 * Takes a List ([this]). If the list's size is not a multiple of k, returns
 * a new list with the list items followed by a number of null values such that its size
 * is a multiple of k. If the list's size IS a multiple of k, it returns the original list
 * itself
 */
fun <T> List<T>.padToMultipleOf(k: Int): List<T?> {
    return when {
        this.size % k == 0 -> this
        else -> plus(0.until((k - (size % k))).map{ null })
    }
}

fun <T : Any> T?.toList(): List<T> {
    return this?.let { listOf(it) } ?: emptyList()
}

/**
 * Reads up to chunkSize bytes per call until read returns 0 or -1; max turns the -1 at end of
 * stream into zero bytes. A chunkSize of 0 skips the loop and gives an empty array.
 */
fun InputStream.toByteArray(chunkSize: Int): ByteArray? {
    return try {
        var bytes = byteArrayOf()
        var bytesRead = chunkSize
        while (bytesRead > 0) {
            val buffer = ByteArray(chunkSize)
            bytesRead = read(buffer)
            bytes += buffer.take(max(bytesRead, 0))
        }
        bytes
    } catch (e: IOException) {
        null
    }
}

@Throws(InterruptedException::class)
fun <T> runBlockingWithTimeout(timeout: Long = 10000, block: suspend CoroutineScope.() -> T): T {
    return runBlocking { withTimeout(timeout) { block() } }
}

fun <T> Stack<T>.peekOrNull(): T? {
    return try {
        peek()
    } catch (e: EmptyStackException) {
        null
    }
}

/**
 * Returns nodes in post-order, with the root last. For example, root r with children c1 (which has
 * child g1) and c2 gives [g1, c1, c2, r].
 */
fun <T> T.toFullTree(nextLevel: (T) -> List<T>): List<T> {
    return nextLevel(this).flatMap { child ->
        nextLevel(child).let { grandChildren ->
            if (grandChildren.isEmpty()) listOf(child)
            else grandChildren.flatMap { it.toFullTree(nextLevel)}.plus(child)
        }
    }.plus(this)
}

/**
 * Stops at the end of the shortest of the three collections, so the preset capacity is the exact
 * result size.
 */
fun <T, U, V, W> zip3(first: Collection<T>, second: Collection<U>, third: Collection<V>, transform: (T, U, V) -> W): List<W> {
    val firstIter = first.zip(second).iterator()
    val secondIter = third.iterator()
    val result = ArrayList<W>(minOf(first.size, second.size, third.size))

    while (firstIter.hasNext() && secondIter.hasNext()) {
        val (firstItem, secondItem) = firstIter.next()
        val thirdItem = secondIter.next()
        result.add(transform(firstItem, secondItem, thirdItem))
    }
    return result
}

fun <T> List<T>.replace(newValue: T, condition: (T) -> Boolean) = replace(transform = { newValue }, condition = condition)

fun <T> List<T>.replace(transform: (T) -> T, condition: (T) -> Boolean): List<T> {
    return map {
        if (condition(it)) transform(it)
        else it
    }
}

fun <T> List<T>.transformAtIndex(index: Int, transform: (T) -> T): List<T> {
    return mapIndexed { currentIndex, t ->
        if (currentIndex == index) transform(t) else t
    }
}

fun <T> List<T>.lastIndexWhere(predicate: (T) -> Boolean): Int? {
    return lastOrNull(predicate)?.let { lastIndexOf(it) }
}

/**
 * indexOfFirst reports no match as -1, which is turned into null here.
 */
fun <T> List<T>.firstIndexOrNull(pred: (T) -> Boolean): Int? {
    return indexOfFirst(pred).let { if (it != -1) it else null }
}
