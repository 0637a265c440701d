/*
 * Checks that a deep link reaches the right amenity. After sign-in, b-pier is made the default
 * building and the main activity is launched as the launcher would launch it. A MainFragment
 * carrying deeplink_params JSON is then pushed. The test waits for AmenitiesFragment and for a
 * started AmenityDetailsActivity whose serialized AmenityEntity has the amenity_uuid from that
 * JSON.
 */
package com.brilatix.start

import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.amenitydetails.view.AmenityDetailsActivity
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.main.view.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A deep link to a module screen opens the module of the building's utility button of that name, and the amenity it names. */
@RunWith(AppTestRunner::class)
class UtilityButtonDeepLinkTest : AppServerTestBase() {

    @Test
    fun amenitiesDeepLinkOpensTheBuildingsAmenitiesButton() {
        signIn()
        component.buildingsPublicRepository().run {
            loadBuildings().await()
            // Both calls are awaited, so the buildings and the b-pier default are stored before
            // the activity starts and reads them.
            updateDefaultBuildingUuid("b-pier", true).await()
        }
        val activity = launchMain()
        // The deep-link fragment is pushed only after start-up has shown its own MainFragment, so
        // it is the later of the two navigations.
        until { activity.shown as? MainFragment }
        activity.navigateToFragment(MainFragment.newInstance(bundleOf("deeplink_params" to """{"screen":"amenities","amenity_uuid":"a-pool"}""")))
        until { activity.supportFragmentManager.fragments.filterIsInstance<AmenitiesFragment>().firstOrNull() }
        // The details screen starts only after the amenities module has handled the link, so the
        // started intent is polled; until returns the first non-null one.
        val details = until { shadowOf(activity).nextStartedActivity }
        assertEquals(AmenityDetailsActivity::class.java.name, details.component?.className)
        assertEquals("a-pool", (details.getSerializableExtra(AmenityDetailsFragment.AMENITY) as AmenityEntity).uuid)
    }
}
