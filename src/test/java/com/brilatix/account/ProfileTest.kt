/*
 * Drives the profile activity, reached through the main shell's drawer, and checks what its
 * screens show and what their taps change in the repositories, on the server and in the intents
 * started. Each test gets there through openProfile, which signs in on the way, and then takes the
 * current page with screen, which waits until the fragment in the content container has a view.
 * List rows come from row, which polls until the adapter holds the position and its view holder is
 * bound. The failure tests either clear the active network or point the selected farm at a local
 * address with no server after the screen has opened.
 */
package com.brilatix.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.modules.buildings.view.BuildingsFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.payment.view.PaymentsFragment
import com.brilatix.modules.preferences.view.PreferencesFragment
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.profile.view.ProfileFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.start.until
import com.hid.origo.api.OrigoCloud
import com.hid.origo.api.OrigoMobileKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppTestRunner::class)
class ProfileTest : AccountTestBase() {

    /**
     * openFromDrawer goes through openMain, which signs in, so a test that calls signIn first does
     * so only to reach repositories before the screen opens.
     */
    private fun openProfile(): ProfileActivity = openFromDrawer(R.id.drawer_nav_profile, ProfileActivity::class.java)

    /**
     * findViewHolderForAdapterPosition gives null until layout has bound that position, so the
     * lookup is retried; for example, row(1) waits until itemCount is at least 2 and the second
     * holder exists.
     */
    private fun androidx.recyclerview.widget.RecyclerView.row(position: Int): View =
        until { takeIf { (adapter?.itemCount ?: 0) > position }?.findViewHolderForAdapterPosition(position) }.itemView

    /**
     * The cast requires the latest dialog to be the AppCompat AlertDialog; a platform dialog would
     * throw ClassCastException here.
     */
    private fun confirmLatestDialog() =
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** The user's name, company, e-mail, default card and primary building. */
    @Test
    fun profileShowsTheUser() {
        signIn()
        // Card 11 is made the default before the profile opens, so the payment row describes it;
        // the later assertion expects its last four digits, 4242.
        component.paymentsRepository().updateDefaultPaymentId(11).await()
        val profile = openProfile().screen<ProfileFragment>()
        // The user's fields fill in asynchronously, so the test waits for the company text before
        // reading any of them.
        until { profile.binding.company.text.takeIf { it.isNotEmpty() } }
        assertEquals("Ada Byron", profile.binding.name.text.toString())
        assertEquals("Harbor Co", profile.binding.company.text.toString())
        assertEquals("ada@harbor.example", profile.binding.email.text.toString())
        // The payment description is loaded on its own, so it gets its own wait.
        until { profile.binding.payment.description.text.takeIf { it.isNotEmpty() } }
        assertEquals("Card ending 4242", profile.binding.payment.description.text.toString())
        assertEquals("Harbor Point", profile.binding.myBuildings.description.text.toString())
    }

    /** The payment row opens the cards, where one becomes the default and one is added. */
    @Test
    fun paymentRowOpensTheCards() {
        signIn()
        // A second card is added so the cards list has two rows; row 1 is this card, which is
        // expected to get id 12 after the card 11 that is already there.
        component.paymentsRepository().addPaymentCard(PaymentAddCardEntity("tok_ada_mc", "Mastercard", "5454", 1, 2030)).await()
        val activity = openProfile()
        activity.screen<ProfileFragment>().binding.payment.performClick()
        val payments = activity.screen<PaymentsFragment>()
        payments.binding.cards.row(1).performClick()
        // Tapping a row makes that card the default through the repository, so the test polls
        // until the stored default id becomes 12.
        until { component.paymentsRepository().getDefaultPaymentId().await().takeIf { it == 12L } }
        payments.binding.addCard.performClick()
        // Adding a card is left to the combined web view activity, so only the class of the
        // started intent is checked.
        assertEquals(CombinedWebViewActivity::class.java.name, until { shadowOf(activity).nextStartedActivity }.component!!.className)
    }

    /** A picture from the gallery is uploaded, then set as the user's avatar. */
    @Test
    fun galleryPictureBecomesTheAvatar() {
        val activity = openProfile()
        val profile = activity.screen<ProfileFragment>()
        // An 800×400 PNG is written to the app's files directory, so the result URI handed back
        // below points at a real, readable image.
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The storage permission is granted ahead of time, so picking the gallery starts the
        // picker instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        profile.binding.changePicture.performClick()
        // In the picture-source dialog the negative button is the gallery; the camera test uses
        // the positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Polls the activity's started-for-result intents until a GET_CONTENT one appears.
        val gallery = until { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action == Intent.ACTION_GET_CONTENT } }
        // Hands the file's URI back as the gallery's OK result, which starts the upload.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // singleOrNull stays null while there are no uploads or more than one, so this waits for
        // exactly one avatar on the server and takes its key.
        val uploaded = until { server.avatars.keys.singleOrNull() }
        // The cached user's avatarUrl must become that same key, which shows the upload was
        // followed by the profile update.
        until { component.userInfoRepository().loadCachedUserInfo().await().avatarUrl?.takeIf { it == uploaded } }
    }

    /** The camera is handed a file of the app's own file provider to write its photo into. */
    @Test
    fun cameraGetsAProviderFile() {
        val activity = openProfile()
        val profile = activity.screen<ProfileFragment>()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        profile.binding.changePicture.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val camera = until { shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE } }
        // The !! fails the test if the capture intent carries no output URI.
        val photo = camera.intent.getParcelableExtra<Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The authority must be the app's FileProvider authority, so the camera writes into a file
        // the app shares, not into a raw path.
        assertEquals("com.brilatix.provider", photo.authority)
    }

    /** Another building, once confirmed, becomes the primary one and the app starts over with its theme. */
    @Test
    fun pickedBuildingBecomesPrimary() {
        val activity = openProfile()
        // Row 1 of the buildings list is expected to be the second building, which the last
        // assertion checks is now primary.
        activity.screen<ProfileFragment>().binding.myBuildings.performClick()
        val buildings = activity.screen<BuildingsFragment>()
        buildings.binding.buildingsList.row(1).performClick()
        // The switch happens only after the confirmation dialog's positive button.
        confirmLatestDialog()
        // Confirming restarts at MainActivity, so the first started intent is checked against that
        // class.
        val restart = until { shadowOf(activity).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals("b-pier", component.buildingsPublicRepository().getPrimaryBuilding().await().uuid)
    }

    /** Offline, a building tap only says there is no connection. */
    @Test
    fun offlineBuildingPickSaysNoConnection() {
        val activity = openProfile()
        activity.screen<ProfileFragment>().binding.myBuildings.performClick()
        val buildings = activity.screen<BuildingsFragment>()
        // The row is taken before connectivity is cleared, so only the tap itself sees the offline
        // state.
        val row = buildings.binding.buildingsList.row(1)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network info the app reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        row.performClick()
        // The no-connection dialog is expected to show at once after the tap, without waiting.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        // The primary building is still the one it was before the tap.
        assertEquals("b-harbor", component.buildingsPublicRepository().getPrimaryBuilding().await().uuid)
    }

    /** When the server cannot be reached, sign-out from the profile still forgets the user and restarts. */
    @Test
    fun profileLogoutWithoutServerStillSignsOut() {
        val activity = openProfile()
        val profile = activity.screen<ProfileFragment>()
        // A mobile key is issued and its endpoint set up, so the sign-out has SDK state to clear.
        val keys = OrigoMobileKeys.getInstance(activity)
        OrigoCloud.issue("code-ada", "card-1")
        keys.applicationStartup()
        keys.endpointSetup("code-ada")
        // The farm is switched only after the profile has opened, so only the sign-out request
        // meets the server that cannot be reached.
        selectFarm("http://127.0.0.1:9")
        profile.binding.logout.performClick()
        // nextStartedActivity removes each intent it returns, so intents for other activities are
        // dropped on each poll until the MainActivity restart appears.
        val root = until { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        // FLAG_ACTIVITY_CLEAR_TASK on the restart means the old back stack is dropped along with
        // the session.
        assertTrue(root.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The endpoint is torn down even though the server call failed.
        assertFalse(keys.isEndpointSetupComplete())
    }

    /** The toggles show the forum profile; switching one sends it back changed. */
    @Test
    fun forumPreferenceToggleUpdatesTheProfile() {
        val activity = openProfile()
        activity.screen<ProfileFragment>().binding.communityForum.performClick()
        val preferences = activity.screen<PreferencesFragment>()
        // Row 1 is the contactable toggle; row 0 is the hide-name one used in the next test.
        val contactable = preferences.binding.list.row(1).findViewById<SwitchCompat>(R.id.switcher)
        // The toggle first shows the server's forum profile, where contactable is false.
        assertEquals(false, contactable.isChecked)
        contactable.performClick()
        val forum = component.communityForumRepository()
        // Polls the server's forum profile until contactable is true.
        until { forum.loadProfile().await().takeIf { it.contactable == true } }
        // nameHidden stays false, so only the toggled field was sent changed.
        assertEquals(false, forum.loadProfile().await().nameHidden)
    }

    /** When the forum profile cannot be loaded, both toggles show off and an error dialog says so. */
    @Test
    fun forumPreferencesWithoutServerShowAnError() {
        val activity = openProfile()
        activity.screen<ProfileFragment>().binding.communityForum.performClick()
        // The farm is switched right after the tap and before the preferences page is waited for,
        // so the forum profile load fails.
        selectFarm("http://127.0.0.1:9")
        val preferences = activity.screen<PreferencesFragment>()
        val hideName = preferences.binding.list.row(0).findViewById<SwitchCompat>(R.id.switcher)
        assertEquals(false, hideName.isChecked)
        // The error dialog shows asynchronously, so the test waits until the latest alert dialog
        // is showing.
        val error = until { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        assertEquals("Something went wrong", shadowOf(error).message.toString())
    }
}
