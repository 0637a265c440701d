/*
 * Seeds the test server with two events for the session's user, one an hour old and one fifteen
 * days old, then collects the places that ReportWebService emits and expects only the recent
 * event, titled and iconed by its type id 13.
 */
package com.dorralio.safetymap.layers.report

import com.dorralio.livesafesdk.SafetyTestBase
import com.dorralio.safetymap.Place
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportLayerTest : SafetyTestBase() {

    // The organization's reports of the last two weeks come back as pins named
    // and drawn by their tip type.
    @Test
    fun recentReportsBecomePinsOfTheirType() {
        val sdk = startSession()
        val now = System.currentTimeMillis() / 1000
        // Dates are in seconds: now - 3600 is one hour back, and now - 15 * 24 * 3600 is fifteen
        // days back, outside a two-week window.
        listOf(now - 3600 to "recent", now - 15 * 24 * 3600 to "old").forEach { (date, text) ->
            val id = server.nextId()
            server.events[id] = JsonParser.parseString("""{"eventId":$id,"userId":${sdk.user.id},"organizationId":42,
                "description":"$text","eventTypeId":13,"dateCreated":$date,"location":{"latitude":1.0,"longitude":2.0}}""").asJsonObject
        }
        var places: List<Place>? = null
        ReportWebService(app).getReports().subscribe { places = it }
        // subscribe may deliver later, so the test waits until the callback has stored a list
        // before reading it.
        await { places != null }
        assertEquals(listOf("Suspicious activity"), places!!.map { it.title })
        assertEquals("recent", places!![0].description)
        assertEquals("map13.png", places!![0].iconUrl)
    }
}
