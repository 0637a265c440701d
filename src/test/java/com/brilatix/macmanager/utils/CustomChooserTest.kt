/*
 * Checks CustomChooser against Robolectric's package manager, which is given hand-made ResolveInfo
 * entries. With one mail app and one chat app registered, the e-mail chooser targets only the app
 * that also answers mailto. With no handler registered, the prototype's own SEND action comes
 * back.
 */
package com.brilatix.macmanager.utils

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.brilatix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomChooserTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a ResolveInfo whose activity class is "<pkg>.Main", the name the assertions look for.
     */
    private fun app(pkg: String, label: String) = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            packageName = pkg
            name = "$pkg.Main"
            nonLocalizedLabel = label
        }
    }

    @Test
    fun emailChooserOffersOnlyTheMailApps() {
        val pm = shadowOf(context.packageManager)
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), app("mail.app", "Mail"))
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        // mail.app answers both mailto and plain-text SEND, while chat.app answers only SEND, so
        // only mail.app counts as a mail app.
        pm.addResolveInfoForIntent(send, app("mail.app", "Mail"))
        pm.addResolveInfoForIntent(send, app("chat.app", "Chat"))

        val prototype = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "logs")
        val chooser = CustomChooser().createEmailChooser(context, prototype, R.string.app_name)

        // No extra initial intents: the sole mail app becomes the chooser's main target instead.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.size)
        @Suppress("DEPRECATION")
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mail.app.Main", target.component!!.className)
        assertEquals("logs", target.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun withoutAnyHandlerTheBareIntentComesBack() {
        val prototype = Intent(Intent.ACTION_SEND).setType("text/plain")
        val result = CustomChooser().create(context, prototype, arrayOf("mail"), R.string.app_name, include = true)
        assertEquals(Intent.ACTION_SEND, result.action)
    }
}
