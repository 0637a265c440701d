package com.brilatix.start

import androidx.core.os.bundleOf
import com.brilatix.AppTestRunner
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.main.view.MainFragment
import org.junit.Test
import org.junit.runner.RunWith

/** A deep link to a module screen opens the module of the building's utility button of that name. */
@RunWith(AppTestRunner::class)
class UtilityButtonDeepLinkTest : AppServerTestBase() {

    @Test
    fun amenitiesDeepLinkOpensTheBuildingsAmenitiesButton() {
        signIn()
        component.buildingsPublicRepository().run {
            loadBuildings().await()
            updateDefaultBuildingUuid("b-pier", true).await()
        }
        val activity = launchMain()
        until { activity.shown as? MainFragment }
        activity.navigateToFragment(MainFragment.newInstance(bundleOf("deeplink_params" to """{"screen":"amenities"}""")))
        until { activity.supportFragmentManager.fragments.filterIsInstance<AmenitiesFragment>().firstOrNull() }
    }
}
