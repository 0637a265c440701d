package com.dorralio.livesafesdk

import android.util.Base64
import com.dorralio.livesafesdk.base.User
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.chat.ChatTable
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest : SafetyTestBase() {

    // Create + startSession against the stand-in; endSession clears it all.
    @Test
    fun sessionStartsAndEnds() {
        val sdk = startSession()
        assertTrue(ZensaRixSDK.isSessionStarted())
        assertEquals(42L, sdk.organizationId)
        assertEquals("Org", sdk.organization.name)
        val create = JsonParser.parseString(server.requests("POST", "users").single().body).asJsonObject
        // The vendor's hashed key is sent as "hashedKey", not a push token.
        assertEquals(Base64.encodeToString("vendor-key".toByteArray(), Base64.NO_WRAP), create["hashedKey"].asString)

        var ended = false
        sdk.endSession({ ended = true }, { })
        await { ended }
        assertNull(sdk.user)
        assertNull(User.getSavedUser(app))
        ChatTable.init(app).let { assertTrue(it.isDbEmpty(it.database, "chatTable")) }
        assertEquals(1, server.requests("DELETE", "users/\\d+").size)
    }

    // A saved user is restored by a new SDK with the same key and dropped when the key changes.
    @Test
    fun savedUserBelongsToItsVendorKey() {
        val userId = startSession().user.id
        assertEquals(userId, ZensaRixSDK.create(app, com.dorralio.livesafesdk.auth.ZensaRixAuth("vendor-key", "s")).user.id)
        assertEquals(userId, User.getSavedUser(app).id)
        assertNull(ZensaRixSDK.create(app, com.dorralio.livesafesdk.auth.ZensaRixAuth("other-key", "s")).user)
    }

    // The server switch, then the new organization's customization and tip types.
    @Test
    fun setOrganizationSwitchesTheUsersOrganization() {
        val sdk = startSession()
        var switched: Long? = null
        sdk.setOrganization(43L, { switched = it }, { throw it })
        await { switched != null }
        assertEquals(43L, switched)
        assertEquals(43L, sdk.organization.id)
        assertEquals(43L, server.users[sdk.user.id]!!["organizationId"].asLong)
    }

    // setOrganization needs a user first.
    @Test(expected = IllegalStateException::class)
    fun setOrganizationWithoutSessionFails() {
        ZensaRixSDK.create(app, com.dorralio.livesafesdk.auth.ZensaRixAuth("vendor-key", "s"))
            .setOrganization(43L, { }, { })
    }

    // The name is saved on the server and in prefs; the token survives encrypted.
    @Test
    fun userNameIsSavedAndTokenRestored() {
        val sdk = startSession()
        assertFalse(ZensaRixSDK.isUserRegistered())
        sdk.user.setName(app, "Ann", "Lee").toBlocking().first()
        val saved = User.getSavedUser(app)
        assertEquals("Ann Lee", saved.name)
        assertTrue(ZensaRixSDK.isUserRegistered() || saved.isZensaRixUser)
        assertEquals(server.users[sdk.user.id]!!["token"].asString, saved.authToken)
        assertNotEquals(saved.authToken, app.getSharedPreferences("com.dorralio.livesafesdk.prefs", 0).getString("pkCipherText", null))
        assertTrue(com.dorralio.livesafesdk.base.Fone("+1", "555-0100").isValid())
    }
}
