/*
 * Checks the text sections that KSLoggingUtil builds for its report from the SDK's shared
 * preferences and the in-memory KSAppDatabase collections. Before and after each test the
 * controller singleton is reset, and a fresh one is made from the application, so each test starts
 * from the SDK's start-up state. Values are written straight into the SDK's named preference
 * files, or added to the database lists, to drive each branch.
 */
package com.dallanex.kastlesdk.logging

import android.content.Context
import com.dallanex.kastlecontroller.DallanexController
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor
import com.dallanex.kastlesdk.storage.database.KSAppDatabase
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

/** The report's branches, with the Dallanex SDK started as the app starts it (its controller). */
@RunWith(RobolectricTestRunner::class)
class KSLoggingUtilTest {

    /**
     * A getter, so every use reads the current test application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // reset runs first, so getInstance builds a new controller for this test.
        DallanexController.reset()
        DallanexController.getInstance(app)
    }

    @After
    fun stop() {
        DallanexController.reset()
    }

    /**
     * Returns an editor; commit() on it writes synchronously, so the next KSLoggingUtil call sees
     * the value.
     */
    private fun sdkPrefs(name: String = KSAppPreference.NAME) = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit()

    @Test
    fun withoutContextSectionsStayShort() {
        // With a null context the network section is empty and the hardware section is only its
        // heading.
        assertEquals("", KSLoggingUtil.getNetworkInfoStatus(null))
        assertEquals("Hardware Access Status\n", KSLoggingUtil.getBluetoothAndLocationStatusString(null))
        // With no stored refresh time, the section reports zero readers, marks the refresh
        // expired, and leaves the time empty.
        assertEquals("Readers Specific Information\nReaders Count:0, Readers Refresh Expired:true, Last Readers Refresh Time:",
            KSLoggingUtil.getReaderSpecificInformation(null))
        assertEquals("Touchless Smart Elevator Status\nisTouchlessElevatorSubscriptionEnabled:false, ",
            KSLoggingUtil.getTouchlessElevatorSpecificDataInformation(null))

        // A refresh six days ago is reported as not expired, and the time prints as Date.toString
        // of the stored millis.
        val refreshed = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)
        sdkPrefs().putLong("readersRefreshTime", refreshed).commit()
        assertTrue(KSLoggingUtil.getReaderSpecificInformation(null)
            .endsWith("Readers Refresh Expired:false, Last Readers Refresh Time:${Date(refreshed)}"))
    }

    @Test
    fun residentialUserHasHandsFreeAndNoWorkingDays() {
        // The instance ids are stored as the set {7, 3} and appear sorted as [3, 7] in the text.
        sdkPrefs().putBoolean("isEnterpriseTypeResidential", true).putBoolean("isHandfreeSupportedForResidential", true)
            .putStringSet("handsFreeEnableInstIdList", setOf("7", "3")).putInt("enterpriseModeOfOperation", 3).commit()
        // Set in the separate user preference file; with it set, the expected output ends with
        // Offline Mode true.
        sdkPrefs(KSUserPreferenceUtil.NAME).putBoolean("isPreferenceDirtyState", true).commit()

        assertTrue(KSLoggingUtil.getUserLocalMetaInfoText().contains("Enterprise:Residential, isHandsFreeSupportedForResidential:true, " +
            "handsFreeSupportedInstIds:([3, 7]), Allegion Lock Subscription:false, FCM Token Status:Not Exists, "))
        // Enterprise mode 3 is stored, yet the expected mode fields are empty.
        assertTrue(KSLoggingUtil.getUserPreferenceString().endsWith("Enterprise Mode Of Operation:, User Mode Of Operation:, " +
            "SDK Mode Of Operation:, Dallanex User Preference Offline Mode:true"))
    }

    @Test
    fun elevatorBuildingsWithAndWithoutDefaultFloor() {
        sdkPrefs().putBoolean("isTouchlessSubscriptionEnabled", true).commit()
        // Only subscription 1 is added; building C, whose third value is 2, does not appear in the
        // expected output.
        KSAppDatabase.readerInstSubscriptions.add(1)
        KSAppDatabase.elevatorBuildings.addAll(listOf(KSElevatorBuilding(10, "A", 1), KSElevatorBuilding(11, "B", 1), KSElevatorBuilding(12, "C", 2)))
        // Floor 100 belongs to building 10 and is flagged default; 101 belongs to 11 and is not,
        // so B prints hasDefaultFloor false with a null id and label.
        KSAppDatabase.elevatorFloors.addAll(listOf(KSElevatorFloor(100, 10, "L", true), KSElevatorFloor(101, 11, "2", false)))

        assertEquals("Touchless Smart Elevator Status\nisTouchlessElevatorSubscriptionEnabled:true, Elevator Building Information:" +
            "{(elevatorBuildingId-10, elevatorBuildingNumber-A, hasDefaultFloor-true, defaultFloorId-100, defaultFloorButtonLabel-L), " +
            "(elevatorBuildingId-11, elevatorBuildingNumber-B, hasDefaultFloor-false, defaultFloorId-null, defaultFloorButtonLabel-null)}",
            KSLoggingUtil.getTouchlessElevatorSpecificDataInformation(app))
    }
}
