/*
 * Drives the safety SDK's chat, broadcast and push handling against the server that SafetyTestBase
 * provides. Each test starts a session and seeds the server's events, messages or broadcasts for
 * that session's user. It then builds the activity from its createIntent, or delivers a push, and
 * waits with await for the asynchronous load. Assertions check views, server state, the chat table
 * or posted notifications. A sent chat message reaches the server only after runStartedService
 * runs the started service.
 */
package com.dorralio.livesafesdk

import android.app.NotificationManager
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.livesafesdk.broadcast.BroadcastCheckInActivity
import com.dorralio.livesafesdk.broadcast.BroadcastDetailsActivity
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.chat.ChatTable
import com.dorralio.livesafesdk.common.UploadStatus
import com.dorralio.livesafesdk.tip.Tip
import com.dorralio.stubs.push.PushProvider
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatBroadcastTest : SafetyTestBase() {

    /**
     * Puts a tip event owned by userId straight into the server's events under a fresh id and
     * returns that id for the screens to load.
     */
    private fun serverTip(userId: Long): Long {
        val id = server.nextId()
        server.events[id] = JsonParser.parseString(
            """{"eventId":$id,"userId":$userId,"description":"Broken window","eventTypeId":13,"dateCreated":1}""").asJsonObject
        return id
    }

    // The thread shows the tip and its messages; a sent message is
    // queued, uploaded by the service and marked sent.
    @Test
    fun chatShowsThreadAndSendsMessage() {
        val sdk = startSession()
        val tipId = serverTip(sdk.user.id)
        server.addOperatorMessage(tipId, "Ops", "We are on it")
        server.addOperatorMessage(tipId, "Ops", "Is anyone hurt?")
        // Only the id is set on the Tip, so the thread's content must come from the server.
        val activity = Robolectric.buildActivity(ChatActivity::class.java,
            ChatActivity.createIntent(app, Tip.Builder().setId(tipId).build())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.chat_message_historyList)
        // 3 rows: the tip itself and the two operator messages.
        await { list.adapter!!.itemCount == 3 }

        activity.findViewById<EditText>(R.id.etInputChat).setText("No one is hurt")
        activity.findViewById<View>(R.id.bSendChat).performClick()
        // Until the started service runs, the message is only queued locally.
        runStartedService()
        // The server's list for the tip grows from the two operator messages to 3.
        await { server.messages[tipId]!!.size == 3 }
        assertEquals("No one is hurt", server.messages[tipId]!!.last()["text"].asString)
        await { list.adapter!!.itemCount == 4 }
        // The last chatTable row is the sent message; its uploadStatus must have moved to
        // SUCCEEDED once the upload finished.
        val rows = ChatTable.init(app).database.rawQuery("SELECT * FROM chatTable", null)
        rows.moveToLast()
        assertEquals(UploadStatus.SUCCEEDED.value, rows.getInt(rows.getColumnIndex("uploadStatus")))
    }

    // The message without its [[..]] block, and one circle per tip type named in it.
    @Test
    fun broadcastShowsMessageAndTipTypeCircles() {
        val sdk = startSession()
        // The [[13,14]] block names two tip types; the broadcast is tied to organization 42.
        val id = server.addBroadcast(sdk.user.id, 42, "Ops", "Storm warning [[13,14]]")
        val activity = Robolectric.buildActivity(BroadcastDetailsActivity::class.java,
            BroadcastDetailsActivity.createIntent(app, id)).setup().get()
        // The sender text fills once the broadcast has loaded, which marks the screen as ready.
        await { activity.findViewById<TextView>(R.id.senderTextView).text.isNotEmpty() }
        // The block is cut out and the space before it is kept.
        assertEquals("Storm warning ", activity.findViewById<TextView>(R.id.detailsTextView).text.toString())
        // Two tip types in the block show the second circle and hide the third.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.circle_two).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.circle_three).visibility)
        assertEquals("Call security", activity.findViewById<View>(R.id.circle_two).findViewById<TextView>(R.id.tip_text).text)
    }

    // OK posts the answer and shows it; the buttons are gone afterwards.
    @Test
    fun checkInAnswersOk() {
        val sdk = startSession()
        val id = server.addBroadcast(sdk.user.id, 42, "Ops", "Are you safe?", checkIn = true)
        val activity = Robolectric.buildActivity(BroadcastCheckInActivity::class.java,
            BroadcastCheckInActivity.createIntent(app, id)).setup().get()
        // Waiting for bOk to be enabled keeps the click from landing before the broadcast has
        // loaded.
        await { activity.findViewById<View>(R.id.bOk).isEnabled }
        activity.findViewById<View>(R.id.bOk).performClick()
        await { activity.findViewById<TextView>(R.id.tvCheckInResponse).text.isNotEmpty() }
        assertTrue(activity.findViewById<TextView>(R.id.tvCheckInResponse).text.contains(app.getString(R.string.respond_ok)))
        // The answer is stored on the broadcast's server event as checkInResponse.statusCodeType
        // Ok.
        assertEquals("Ok", server.events[id]!!["checkInResponse"].asJsonObject["statusCodeType"].asString)
    }

    // A broadcast data message becomes a notification with the cleaned text; the user's
    // own chat echo is suppressed.
    @Test
    fun pushShowsBroadcastNotificationAndDropsOwnChatEcho() {
        val sdk = startSession()
        // The push data carries a JSON string under the key default; eventid 9 becomes the
        // notification id, as the lookup below shows.
        PushProvider.deliver(app, mapOf("default" to
            """{"newstypeid":"120","eventid":"9","message":"Hi [[13]]","senderusername":"Ops"}"""))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = notifications.getNotification(9)
        assertEquals("Hi ", shown.extras.getCharSequence("android.text").toString())
        // Exactly one notification has been posted so far.
        assertEquals(1, notifications.allNotifications.size)

        PushProvider.deliver(app, mapOf("default" to
            """{"newstypeid":"100","eventid":"10","message":"mine","userid":"${sdk.user.id}"}"""))
        assertEquals(1, notifications.allNotifications.size)
        // The earlier broadcast notification still carries a non-empty title.
        assertFalse(shown.extras.getCharSequence("android.title").isNullOrEmpty())
    }
}
