package com.dorralio.nxtenterprise.db

import androidx.room.Database
import androidx.room.RoomDatabase

/** The enterprise cache: one table of [Enterprise] rows read and written through [EnterpriseDao]. */
@Database(entities = [Enterprise::class], version = 1, exportSchema = false)
abstract class EnterpriseDatabase : RoomDatabase() {
    abstract fun enterpriseDao(): EnterpriseDao
}
