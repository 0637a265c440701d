package com.brilatix.account

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The account screens as the program reaches them: signed in, the splash opens the main shell, whose drawer leads on. */
abstract class AccountTestBase : AppServerTestBase() {

    fun openMain(): Pair<MainActivity, MainFragment> {
        signIn()
        val activity = launchMain()
        val main = until { activity.shown as? MainFragment }
        until { main.view }
        return activity to main
    }

    /** Picks the drawer item [itemId] of the main shell and starts the activity it opens. */
    fun <A : FragmentActivity> openFromDrawer(itemId: Int, host: Class<A>): A {
        val (activity, main) = openMain()
        main.binding.drawerNavigation.menu.performIdentifierAction(itemId, 0)
        return startNext(activity, host)
    }

    fun <A : FragmentActivity> startNext(from: FragmentActivity, host: Class<A>): A {
        val intent: Intent = until { shadowOf(from).nextStartedActivity }
        assertEquals(host.name, intent.component!!.className)
        return Robolectric.buildActivity(host, intent).setup().get()
    }

    inline fun <reified F : Fragment> FragmentActivity.screen(): F =
        until { (supportFragmentManager.findFragmentById(R.id.content_container) as? F)?.takeIf { it.view != null } }
}
