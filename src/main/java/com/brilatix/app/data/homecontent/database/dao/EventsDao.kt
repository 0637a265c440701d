package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.homecontent.database.entities.EventDb
import com.brilatix.app.data.homecontent.entities.Event

@Dao
abstract class EventsDao {
    @Query("SELECT * FROM events WHERE uuid = :uuid")
    abstract fun getEventDb(uuid: String): EventDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(event: EventDb): Long

    @Query("DELETE FROM events")
    abstract fun clearEvents()

    /**
     * The stored event, or null when it was never loaded.
     */
    open fun getEvent(uuid: String): Event? = getEventDb(uuid)?.toDataEntity()

    /**
     * Stores the event; an answer without event data stores nothing and gives -1.
     */
    open fun saveEvent(event: Event): Long = event.data?.let {
        insert(EventDb(it.uuid, it.title, it.startsAt, it.endsAt, it.location, it.isAttending, it.attendeesCount))
    } ?: -1L
}
