/*
 * Tests the reactive helpers. A MultiSubject passes each push to every subscriber in subscription
 * order. A plain Subject keeps only its latest subscriber. A one-shot subscription fires once with
 * the value already held. List merging joins matching items in place.
 */
package com.zensarix.reactive

import org.junit.Assert.assertEquals
import org.junit.Test

class ReactiveTest {

    /**
     * Items match on id and merge by appending the other's text, so 2:"b" merged with 2:"B" gives
     * 2:"bB".
     */
    private data class Item(val id: Int, val text: String) : Mergeable<Item> {
        override fun makeCopy() = copy()
        override fun matches(other: Item) = id == other.id
        override fun merge(other: Item) = Item(id, text + other.text)
    }

    @Test
    fun multiSubjectCallsEverySubscriberWithEachPush() {
        val seen = mutableListOf<String>()
        val subject = MultiSubject<Int>()
        subject.subscribeWith { seen += "a$it" }
        subject.subscribeWith { seen += "b$it" }
        subject.push(1).push(2)
        assertEquals(listOf("a1", "b1", "a2", "b2"), seen)
    }

    @Test
    fun plainSubjectKeepsOnlyTheLastSubscriberAndOneShotsFireOnce() {
        val seen = mutableListOf<String>()
        val subject = Subject<Int>()
        subject.subscribeWith { seen += "dropped$it" }
        subject.subscribeWith { seen += "kept$it" }
        subject.push(1)
        val multi = MultiSubject<Int>().push(5)
        // The subject already holds 5, so the one-shot fires at once with 5 and does not see the
        // later push of 6.
        multi.subscribeOnceWith { seen += "once$it" }
        multi.push(6)
        assertEquals(listOf("kept1", "once5"), seen)
    }

    @Test
    fun mergeAndPushJoinsMatchingElementsInOrder() {
        val subject = MultiSubject<List<Item>>().push(listOf(Item(1, "a"), Item(2, "b")))
        // Item 2 is merged in its old position and item 3, which matches nothing, is appended.
        subject.mergeAndPush(listOf(Item(2, "B"), Item(3, "c")))
        assertEquals(listOf(Item(1, "a"), Item(2, "bB"), Item(3, "c")), subject.getData())
    }

    @Test
    fun padToMultipleOfFillsWithNulls() {
        // Three elements pad to four with one null; two elements are already a multiple of 2 and
        // stay unchanged.
        assertEquals(listOf(1, 2, 3, null), listOf(1, 2, 3).padToMultipleOf(2))
        assertEquals(listOf(1, 2), listOf(1, 2).padToMultipleOf(2))
    }
}
