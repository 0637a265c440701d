/*
 * Checks two helpers: an event posted to a LiveData reaches only the first observer registered
 * through observeEvent, and DeeplinkUtils picks the domain and organization id out of a link's
 * query. The first test runs on a lifecycle held at RESUMED.
 */
package com.zensarix.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun observeEventDeliversEachEventOnce() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // LiveData sends values only to observers whose owner is at least STARTED. At RESUMED,
        // both observers are active, so each delivery happens at once, inside the call that
        // triggers it.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val data = MutableLiveData<Event<String>>()
        val seen = mutableListOf<String>()
        data.observeEvent(owner) { seen += "first:$it" }
        data.value = "open".asEvent()
        // A newly active observer is handed the LiveData's current value, so this observer gets
        // the same Event. The assertion expects it to add nothing, since the first observer
        // already handled that event.
        data.observeEvent(owner) { seen += "second:$it" }
        assertEquals(listOf("first:open"), seen)
    }

    @Test
    fun deeplinkUtilsReadDomainAndOrganization() {
        // The domain value itself contains a dot, so it must come back whole. The organization id
        // is expected as the string "42", not a number.
        val link = "app://open?domain=acme.example&orgId=42"
        assertEquals("acme.example", DeeplinkUtils.getDomainName(link))
        assertEquals("42", DeeplinkUtils.getOrganizationId(link))
    }
}
