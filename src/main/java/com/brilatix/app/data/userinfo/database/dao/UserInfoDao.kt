/*
 * Room access to the cached user info. The current user's row is flagged isCurrentUser and also
 * holds the primary building and this device's selected building and payment card.
 */
package com.brilatix.app.data.userinfo.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.brilatix.app.data.userinfo.database.entities.UserInfoDb

@Dao
abstract class UserInfoDao {
    /**
     * With LIMIT 1, only one row is returned even if several rows share the flag.
     */
    @Query("SELECT * FROM user_info WHERE isCurrentUser = :isCurrentUser LIMIT 1")
    abstract fun getUserInfo(isCurrentUser: Boolean): UserInfoDb

    @Query("SELECT * FROM user_info WHERE isCurrentUser = 1 LIMIT 1")
    abstract fun readResource(): UserInfoDb

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(userInfo: UserInfoDb): Long

    /**
     * Stores the user as the server sent it, keeping the building and card selected on this device.
     */
    @Transaction
    open fun saveResource(userInfo: UserInfoDb): Long {
        // These values are read before the clear below, or the stored choices would be lost, and a
        // value sent by the server wins. For example, a server null with b1 stored keeps b1, while
        // a server value of b2 gives b2.
        val selected = userInfo.selectedBuildingId ?: getSelectedBuildingUuid()
        val payment = userInfo.selectedPaymentId ?: getSelectedPaymentId()
        // This deletes every row, not only the current user's, so the row inserted next is the
        // only one left.
        clearUserInfoDatabase()
        return insert(userInfo.copy(selectedBuildingId = selected, selectedPaymentId = payment))
    }

    /**
     * Null when there is no current-user row or no card has been selected.
     */
    @Query("SELECT selectedPaymentId FROM user_info WHERE isCurrentUser = 1 LIMIT 1")
    abstract fun getSelectedPaymentId(): Long?

    @Query("UPDATE user_info SET selectedPaymentId = :paymentId WHERE isCurrentUser = 1")
    abstract fun updateSelectedPaymentId(paymentId: Long)

    @Query("SELECT selectedBuildingId FROM user_info WHERE isCurrentUser = 1 LIMIT 1")
    abstract fun getSelectedBuildingUuid(): String?

    @Query("SELECT primaryBuildingUuid FROM user_info WHERE isCurrentUser = 1 LIMIT 1")
    abstract fun getPrimaryBuildingUuid(): String?

    @Query("UPDATE user_info SET selectedBuildingId = :buildingUuid WHERE isCurrentUser = 1")
    abstract fun updateSelectedBuildingUuid(buildingUuid: String)

    /**
     * Like the other UPDATE queries here, this changes nothing when no current-user row exists.
     */
    @Query("UPDATE user_info SET primaryBuildingUuid = :buildingUuid WHERE isCurrentUser = 1")
    abstract fun updatePrimaryBuildingUuid(buildingUuid: String)

    @Query("UPDATE user_info SET selectedBuildingId = NULL WHERE isCurrentUser = 1")
    abstract fun resetSelectedBuildingUuid()

    @Query("DELETE FROM user_info")
    abstract fun clearUserInfoDatabase()
}
