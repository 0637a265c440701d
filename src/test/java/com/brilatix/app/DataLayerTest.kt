/*
 * Exercises the app's repositories and providers directly against the local server, without
 * screens. Each call's Rx stream is driven to its end with the await helpers, which run the main
 * looper and fail on stream errors, so failures the repositories report inside a Resource are read
 * from its status and error instead. Streams that emit LOADING before their result are read with
 * last(). Several tests then point selected_farm at a local address with no server to check what
 * the repositories return from their stores when the fetch fails.
 */
package com.brilatix.app

import android.accounts.AuthenticatorException
import android.app.Activity

import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.app.data.homecontent.entities.UniversalContentRequest
import com.brilatix.app.data.homecontent.repositories.BaseHomeScreenContentRepositoryImpl
import com.brilatix.entities.homecontent.CategoryTypeEntity
import com.brilatix.entities.payment.PaymentAddCardEntity
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.AppTestRunner
import com.brilatix.R

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import retrofit2.HttpException

@RunWith(AppTestRunner::class)
class DataLayerTest : AppServerTestBase() {

    /**
     * A getter, so each read asks the component again.
     */
    private val prefs get() = component.sharedPreferences()

    @Test
    fun signInChecksThePasswordAndSignOutEndsTheSession() {
        val auth = component.authRepository()
        // A refused password is not a stream error: the stream emits LOADING, then ERROR with the
        // HttpException inside.
        val refused = auth.auth("ada@harbor.example", "wrong").await()
        assertEquals(listOf(Status.LOADING, Status.ERROR), refused.map { it.status })
        assertEquals(401, (refused.last().error as HttpException).code())
        assertFalse(auth.isAuthTokenExists().await())

        signIn()
        assertTrue(auth.isAuthTokenExists().await())
        val token = component.tokenProvider().token
        // The token provider holds the same token that is stored under AUTH_TOKEN.
        assertEquals(prefs.getString("AUTH_TOKEN", null), token)

        auth.logout().await()
        // After logout the token getter fails with AuthenticatorException and the cached user is
        // gone, so loading it gives one error.
        assertTrue(auth.getAuthToken().awaitError() is AuthenticatorException)
        assertEquals(1, component.userInfoRepository().loadCachedUserInfo().test().finish().errorCount())
        // The server ended the session too.
        component.tokenProvider().token = token
        // The request carries the old token again, so the 401 comes from the server itself.
        assertEquals(401, (component.userInfoRepository().loadUserInfo().await().last().error as HttpException).code())
    }

    @Test
    fun buildingsLoadCacheAndFollowTheDefaultBuilding() {
        signIn()
        val buildings = component.buildingsPublicRepository()
        // The last emission carries the loaded buildings.
        val loaded = buildings.loadBuildings().await().last()
        assertEquals(Status.SUCCESS, loaded.status)
        assertEquals(listOf("b-harbor", "b-pier"), loaded.data!!.map { it.uuid })
        assertEquals("b-harbor", buildings.getDefaultBuilding().await().uuid)

        // The new default reaches the primary building, the uuid provider and the user's profile
        // on the server.
        buildings.updateDefaultBuildingUuid("b-pier", true).await()
        assertEquals("b-pier", buildings.getPrimaryBuilding().await().uuid)
        assertEquals("b-pier", component.defaultBuildingUuidProvider().getDefaultBuildingUuid.await())
        val profile = component.userInfoRepository().loadUserInfo().await().last()
        assertEquals("b-pier", profile.data!!.defaultBuildingUuid)

        // Offline: the fetch fails and the stored buildings come with the error.
        selectFarm("http://127.0.0.1:1")
        // The fetch fails, yet the two stored buildings come back with the ERROR status.
        val offline = buildings.loadBuildings().await().last()
        assertEquals(Status.ERROR, offline.status)
        assertEquals(2, offline.data!!.size)
    }

    @Test
    fun profileUpdatesAndPasswordChangesReachTheServer() {
        signIn()
        val users = component.userInfoRepository()
        assertEquals("Ada", users.loadCachedUserInfo().await().firstName)
        assertEquals(1L, users.getUserId().await())

        // updateUserProfile returns the updated user, and a fresh load from the server agrees.
        assertEquals("Augusta", users.updateUserProfile(UserUpdateEntity(firstName = "Augusta")).await().firstName)
        assertEquals("Augusta", users.loadUserInfo().await().last().data!!.firstName)

        // A wrong current password is refused with 409.
        assertEquals(409, (users.updatePassword(1, "wrong", "new-one").awaitError() as HttpException).code())
        users.updatePassword(1, "lovelace1", "new-one").await()
        component.authRepository().logout().await()
        // After logout only the new password signs in.
        assertEquals(Status.SUCCESS, component.authRepository().auth("ada@harbor.example", "new-one").await().last().status)
    }

    @Test
    fun paymentCardsAreListedAddedTokenizedAndChosen() {
        signIn()
        val payments = component.paymentsRepository()
        // Long.MIN_VALUE is what the repository gives while no default card is chosen.
        assertEquals(Long.MIN_VALUE, payments.getDefaultPaymentId().await())
        assertEquals(listOf("4242"), payments.getPaymentCards().await().last().data!!.map { it.cardLastFour })

        payments.addPaymentCard(PaymentAddCardEntity("tok_new", "Amex", "0005", 1, 2030)).await()
        val cards = payments.getPaymentCards().await().last().data!!
        // The added card is listed after card 4242, which is already there.
        assertEquals(listOf("4242", "0005"), cards.map { it.cardLastFour })
        payments.updateDefaultPaymentId(cards[1].id).await()
        assertEquals(cards[1].id, payments.getDefaultPaymentId().await())

        // Tokenizing card 11 for user 1 gives that card's token.
        assertEquals("tok_ada_visa", payments.tokenizePaymentCard(11, 1).await().data.token)
        // Someone else's account: the tokenization falls back to an empty token.
        assertEquals("", payments.tokenizePaymentCard(11, 2).await().data.token)

        payments.deletePaymentCard(11).await()
        assertEquals(listOf("0005"), payments.getPaymentCards().await().last().data!!.map { it.cardLastFour })
        // Deleting card 11 updates the cached cards as well as the server's list.
        assertEquals(listOf("0005"), payments.getCachedPaymentCards().await().map { it.cardLastFour })
    }

    @Test
    fun homeContentPagesEndAndIsCached() {
        signIn()
        val home = component.homeScreenContentRepository()
        val first = home.loadHomeScreenContent("b-harbor", 0).await().last()
        assertEquals(listOf("cat-news", "cat-events"), first.data!!.map { it.uuid })
        // The first category holds the two cards in order.
        assertEquals(listOf("card-menu", "card-gym"), first.data!![0].contents!!.map { it.uuid })
        // An empty page ends the list: the next page fails without a call until the list starts over.
        assertEquals(emptyList<Any>(), home.loadHomeScreenContent("b-harbor", 1).await().last().data)
        // Page 2 fails with HomeScreenContentAllEntitiesException once page 1 came back empty.
        assertTrue(home.loadHomeScreenContent("b-harbor", 2).test().finish().errors().single()
            is BaseHomeScreenContentRepositoryImpl.HomeScreenContentAllEntitiesException)

        val loaded = home.loadHomeContent("b-harbor", CategoryTypeEntity.AudienceContent, 10, 0, 10, 0).await()
        // Compared as a set of category uuid and content count, so order does not matter.
        assertEquals(setOf("cat-news" to 2, "cat-events" to 1), loaded.map { it.uuid to it.contents!!.size }.toSet())
        selectFarm("http://127.0.0.1:1")
        val cached = home.loadCachedHomeContent("b-harbor", listOf(CategoryTypeEntity.AudienceContent), null).await()
        // With the farm unreachable, the cached content equals what was loaded.
        assertEquals(loaded.toSet(), cached.toSet())
        // The first page still gives both categories with the farm unreachable.
        assertEquals(listOf("cat-news", "cat-events"), home.loadFirstHomeScreenContent("b-harbor", 0).await().map { it.uuid })
    }

    @Test
    fun promotedArticleIsLoadedAndKept() {
        signIn()
        val promoted = component.promotedArticleRepository()
        // Nothing is cached for the building before the first load.
        assertEquals(emptyList<Any>(), promoted.loadCachedPromotedArticle("b-harbor").await())
        assertEquals("card-menu", promoted.loadPromotedArticle("b-harbor").await().last().data!!.uuid)
        // After the load, the article is cached.
        assertEquals(listOf("card-menu"), promoted.loadCachedPromotedArticle("b-harbor").await().map { it.uuid })
        // A building without one: the fetch fails and nothing is shown.
        val none = promoted.loadPromotedArticle("b-pier").await().last()
        assertEquals(Status.ERROR, none.status)
        assertNull(none.data)
    }

    @Test
    fun contentItemsAndSanitizedTagsAreLoadedAndKept() {
        signIn()
        val contents = component.universalContentRepository()
        val item = contents.loadContent(UniversalContentRequest("b-harbor", "card-gym")).await().last()
        assertEquals("Gym reopens", item.data!!.title)
        // An unknown content uuid gives ERROR, not a stream error.
        assertEquals(Status.ERROR, contents.loadContent(UniversalContentRequest("b-harbor", "nope")).await().last().status)

        assertEquals(emptyList<Any>(), contents.loadCachedSanitizedTags("b-harbor").await())
        // Loading the tags also stores them, so the farm switch below is read from the store.
        assertEquals(listOf("script", "iframe"), contents.getSanitizedTagsForBuilding("b-harbor").await().map { it.tag })
        selectFarm("http://127.0.0.1:1")
        assertEquals(setOf("script", "iframe"), contents.getSanitizedTagsForBuilding("b-harbor").await().map { it.tag }.toSet())
        // Offline with nothing stored: no tags rather than an error.
        assertEquals(emptyList<Any>(), contents.loadSanitizedTags("b-pier").await())
        // The earlier content item also comes back with the farm unreachable.
        assertEquals("Gym reopens", contents.loadContent(UniversalContentRequest("b-harbor", "card-gym")).await().last().data!!.title)
    }

    @Test
    fun eventRsvpAndOfferClaimsChangeWhatTheServerReturns() {
        signIn()
        val events = component.eventsRepository()
        val event = events.loadEvent("e-talk").await().last()
        assertEquals(Status.SUCCESS, event.status)
        assertEquals(false, event.data!!.data!!.isAttending)

        // Accepting returns the event with one attendee.
        assertEquals(1, events.acceptAttendance("b-harbor", "e-talk").await().data!!.attendeesCount)
        assertEquals(true, events.loadEvent("e-talk").await().last().data!!.data!!.isAttending)
        // The event is not found under another building, giving 404.
        assertEquals(404, (events.acceptAttendance("b-pier", "e-talk").awaitError() as HttpException).code())

        // The one seat is taken: another user is refused until it is given back.
        component.authRepository().logout().await()
        // A second user takes the seat test below.
        signIn("alan@pier.example", "turing42")
        assertEquals(409, (events.acceptAttendance("b-harbor", "e-talk").awaitError() as HttpException).code())
        // Cancelling a seat one does not hold leaves the other seats alone.
        assertEquals(1, events.cancelAttendance("e-talk").await().data!!.attendeesCount)

        // Claiming and cancelling flip isClaimed; cancelling again is refused with 409.
        assertEquals(true, events.claimOffer("b-harbor", "o-coffee").await().data!!.isClaimed)
        assertEquals(false, events.cancelClaimedOffer("b-harbor", "o-coffee").await().data!!.isClaimed)
        assertEquals(409, (events.cancelClaimedOffer("b-harbor", "o-coffee").awaitError() as HttpException).code())
    }

    @Test
    fun requestsCarryTheAppAndBuildingHeaders() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        // Changing the default building changes the building header that every request carries.
        component.buildingsPublicRepository().updateDefaultBuildingUuid("b-pier").await()
        val headers = component.universalHeadersProvider().getHeaders()
        assertEquals("b-pier", headers["HqO-Building-UUID"])
        assertEquals("application/vnd.hqo.v1+json", headers["Accept"])
        assertEquals("Simulator", headers["HqO-Device-Carrier"])
        assertTrue(headers.keys.containsAll(listOf("HqO-App-Version", "Hqo-Trace-Id", "locale", "HqO-Device-OS-Version")))
    }

    @Test
    fun whitelabelBaseUrlIsStoredAndKeptWhenOffline() {
        val whitelabel = component.whitelabelBaseUrlRepository()
        // The stored white-label base URL becomes the server's URL.
        whitelabel.loadBaseUrl().await()
        assertEquals(server.url, prefs.getString("whitelabelBaseUrl", null))

        // With no farm selected the white-label URL itself is used; offline keeps it.
        prefs.edit().remove("selected_farm").putString("whitelabelBaseUrl", "http://127.0.0.1:1").commit()
        // With the white-label URL unreachable, loading keeps the stored value instead of clearing
        // it.
        whitelabel.loadBaseUrl().await()
        assertEquals("http://127.0.0.1:1", prefs.getString("whitelabelBaseUrl", null))
    }

    @Test
    fun trackingAndLocalLogsGoToTheServerOnlyWhenEnabled() {
        signIn()
        val event = TrackEntity(TrackEventType.CONTENT_CLICKED, mapOf("content" to "c-1"))
        // With the analytics flag off, neither the event nor the logged line is sent.
        component.trackEventListener().sendHelixEvent(event)
        val logger = component.localLoggerListener()
        logger.log(LocalLoggerDataEntity(message = "door opened", type = TrackEventType.HID_LOG), true)
        assertTrue(server.trackedEvents.isEmpty())

        prefs.edit().putBoolean("SEND_ACCESS_ANALYTICS_TO_HELIX", true).commit()
        component.trackEventListener().sendEvent(event).await()
        logger.log(LocalLoggerDataEntity(message = "door closed", type = TrackEventType.HID_LOG), true)
        // The logged line is sent in the background, so the test polls the server for up to five
        // seconds for two events.
        val end = System.currentTimeMillis() + 5_000
        while (server.trackedEvents.size < 2 && System.currentTimeMillis() < end) Thread.sleep(10)
        // Only the two sends made after the flag was set reach the server, in this order.
        assertEquals(listOf("content_clicked", "hid_log"), server.trackedEvents.map { it.get("eventType").asString })
        // The local logs keep both lines whether or not they were sent.
        assertEquals(listOf("door opened", "door closed"), component.localLoggerListener().logs.map { it!!.message })
    }

    @Test
    fun supportLinksCarryTheSessionAndBuilding() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        // A plain activity is enough to start the mini-app from.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        component.salesforceListener().openSalesforceMiniapp(activity, "https://portal.example/webview/help-desk", "Help")
        // eventually runs the main looper until the mini-app's intent has started.
        val opened = eventually { shadowOf(activity).nextStartedActivity }.data!!
        assertEquals(component.tokenProvider().token, opened.getQueryParameter("accessToken"))
        assertEquals("http://127.0.0.1", opened.getQueryParameter("baseUrl"))
        assertEquals("b-harbor", opened.getQueryParameter("buildingUuid"))

        val zendesk = component.zendeskCredentialsProvider().getZendeskCredentials().await()
        // The credentials carry both e-mails, the full name and the building uuid.
        assertEquals(listOf("ada@harbor.example", "ada@home.example", "Ada Byron", "b-harbor"),
            listOf(zendesk.priorityEmail, zendesk.secondaryEmail, zendesk.fullName, zendesk.uuid))
    }

    @Test
    fun miniAppsGetTheHostUserAndBuilding() {
        signIn()
        component.buildingsPublicRepository().loadBuildings().await()
        // Both local functions fetch the host info again on each call, so later reads see later
        // changes.
        fun host() = JSONObject(component.miniAppHostInfoProvider().getHostInfo().await()).getJSONObject("host")
        fun primary1() = host().getJSONObject("theme").getJSONObject("theme").getString("primary1")
        // The theme's loading emission is skipped: the loaded theme shows.
        assertEquals("#0B3D91", primary1())
        // Loading the theme outright succeeds and leaves the host info's primary1 color unchanged.
        assertEquals(Status.SUCCESS, component.themeRepository().loadTheme("b-harbor").await().last().status)
        assertEquals("#0B3D91", primary1())
        assertEquals(server.url, host().getString("version"))
        assertEquals("Harbor Co", host().getString("company_name"))

        val proxy = component.miniAppProxyInfoProvider()
        var user: Map<String, String>? = null
        // The proxy answers through callbacks, so each value is polled with eventually until the
        // callback has set it.
        proxy.getUser { user = it }
        assertEquals(mapOf("uuid" to "u-ada", "first_name" to "Ada"), eventually { user })
        var building: Map<String, String>? = null
        proxy.getBuilding { building = it }
        assertEquals(mapOf("uuid" to "b-harbor", "name" to "harbor-point"), eventually { building })
        var info: Map<String, String>? = null
        proxy.getProxyInfo { info = it }
        // The proxy info carries the same token the token provider holds.
        assertEquals(component.tokenProvider().token, eventually { info }["user_access_token"])
    }

    @Test
    fun providersGiveTheWorkspaceSettingsAndIds() {
        signIn()
        assertEquals("u-ada", component.userUuidProvider().getUserUuid().await().last())
        val customizations = component.defaultModuleCustomizationsProvider()
        assertEquals(500L, customizations.getSplashDelay)
        assertTrue(customizations.useSalesforce)
        assertFalse(customizations.hasCustomSplash)
        // " Badge " finds the icon while "badge" does not, so the lookup is case-sensitive and
        // tolerates the surrounding spaces.
        assertEquals(R.drawable.ic_gecina_badge, component.gecinaIconsProvider().getIcon(" Badge "))
        assertNull(component.gecinaIconsProvider().getIcon("badge"))
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.default_text),
            component.colorsProvider().defaultTextColor)
    }
}
