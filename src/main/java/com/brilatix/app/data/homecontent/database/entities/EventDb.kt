/*
 * Room row of one event keyed by uuid. On read it is rebuilt into an Event wrapping an EventPost,
 * so reads give the same type that saving takes.
 */
package com.brilatix.app.data.homecontent.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.entities.EventPost

@Entity(tableName = "events")
data class EventDb(
    @PrimaryKey val uuid: String,
    val title: String?,
    val startsAt: String?,
    val endsAt: String?,
    val location: String?,
    val isAttending: Boolean?,
    val attendeesCount: Int?
) {
    fun toDataEntity() = Event(EventPost(uuid, title, startsAt, endsAt, location, isAttending, attendeesCount))
}
