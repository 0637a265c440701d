/*
 * Robolectric tests of the article screen: which fragment hosts an article, what its presenter
 * hands to the router, and where its action button leads, the RSVP and claim screens included.
 * Every test signs in and loads the buildings first, then opens an article as the main screen
 * would. openArticle launches the main activity, waits for MainFragment, calls
 * ArticleViewActivity.navigate and builds the article activity from the intent main tried to
 * start. screen waits for the content container to hold a resumed fragment of the wanted type.
 * State that outlives a test, the content_service flag, is cleared in a finally block.
 */
package com.brilatix.content

import android.content.Intent
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import com.brilatix.AppTestRunner
import com.brilatix.R
import com.brilatix.app.AppServerTestBase
import com.brilatix.app.HqoApplication
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.articleview.base.contract.BaseArticleViewContract
import com.brilatix.modules.articleview.typed.presenter.ArticleViewPresenter
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment
import com.brilatix.modules.articleview.universal.view.UniversalArticleViewFragment
import com.brilatix.modules.contentrsvp.view.ContentRsvpFragment
import com.brilatix.modules.eventrsvp.view.EventRsvpFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import com.brilatix.modules.webview.combined.view.CombinedWebViewFragment
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.start.launchMain
import com.brilatix.start.shown
import com.brilatix.start.until
import com.launchdarkly.sdk.android.LDClient
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The article screen and the RSVP/claim screens it leads to. */
@RunWith(AppTestRunner::class)
class ArticleTest : AppServerTestBase() {

    /** Signed in, with the buildings loaded, as the splash leaves the app. */
    private fun signInWithBuildings() {
        signIn()
        // Awaited so the building's uuid is loaded before any template in an article URL is
        // filled; the tests expect it to become b-harbor.
        component.buildingsPublicRepository().loadBuildings().await()
    }

    /** The article screen as ArticleViewActivity.navigate starts it from the app's main screen. */
    private fun openArticle(article: CategoryInfoEntity): ArticleViewActivity {
        val main = launchMain()
        until { main.shown as? MainFragment } // the start's loads are done
        ArticleViewActivity.navigate(main, article)
        // The article activity is built from the intent main tried to start, so it gets the same
        // extras navigate put in.
        return Robolectric.buildActivity(ArticleViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /**
     * Reified so the is-check runs on the real type; requiring isResumed means the fragment's
     * binding is ready when returned.
     */
    private inline fun <reified T> ArticleViewActivity.screen(): T =
        until { supportFragmentManager.findFragmentById(R.id.content_container)?.takeIf { it is T && it.isResumed } as T? }

    /** The typed article by default; the content-service flag picks the universal one, read again from the server. */
    @Test
    fun hostPicksTypedOrUniversalArticle() {
        signInWithBuildings()
        val gym = CategoryInfoEntity("card-gym", "Gym", type = "article")
        val typed = openArticle(gym).screen<ArticleViewFragment>()
        assertEquals(ArticleViewFragment::class.java, typed.javaClass)
        assertEquals("Gym", typed.binding.title.text.toString())

        // Turning content_service on in the client's flags makes the host pick the universal
        // fragment; the finally clears the map so later tests get the typed one.
        LDClient.init().flags["content_service"] = true
        try {
            val universal = openArticle(gym).screen<UniversalArticleViewFragment>()
            // The title differs from the entity's Gym, which shows the universal screen loaded the
            // article again from the server.
            until { universal.binding.title.text.toString().takeIf { it == "Gym reopens" } }
            // The body's HTML formatted, without the building's blocked tags (<script>).
            val body = universal.binding.description.text as Spanned
            assertEquals("Open daily", body.toString().trim())
            // Exactly one StyleSpan is allowed, and it must be bold.
            assertEquals(Typeface.BOLD, body.getSpans(0, body.length, StyleSpan::class.java).single().style)
        } finally {
            LDClient.init().flags.clear()
        }
    }

    /**
     * Records what the presenter asks for instead of navigating; openMicroFrontend stores the URL
     * and flag joined by a space, as in app/b-harbor?t=t9 true.
     */
    private class RecordingRouter : BaseArticleViewContract.Router {
        var microFrontend: String? = null
        var share: List<Any?>? = null
        override fun finish() = Unit
        override fun openMicroFrontend(url: String?, isArticle: Boolean) { microFrontend = "$url $isArticle" }
        override fun makeShareDeeplink(linkProperties: LinkProperties, branchUniversalObject: BranchUniversalObject, title: String?,
                                       shareUrl: String?, contentType: String?, userUuid: String) {
            share = listOf(linkProperties.stage, linkProperties.campaign, title, userUuid)
        }
        override fun openRsvp(article: CategoryInfoEntity) = Unit
    }

    /** A templated URL gets the building and token; a share link names the content type and user. */
    @Test
    fun microFrontendUrlAndShareLink() {
        signInWithBuildings()
        val router = RecordingRouter()
        // The presenter is built straight from the component's dependencies, with no fragment, so
        // its router calls can be read directly.
        val presenter = ArticleViewPresenter(router, component.tokenProvider(), component.buildingsPublicRepository(), component.userInfoRepository(),
            component.universalContentRepository(), component.localizedStringsProvider(), component.defaultCoroutineScope(), component.defaultDispatchersProvider())
        // A URL with a building placeholder counts as micro-frontend content, whatever the
        // placeholder's case; a plain https URL does not.
        assertTrue(presenter.isMicrofrontendContent("app/{Building_UUID}"))
        assertFalse(presenter.isMicrofrontendContent("https://x.example/a"))
        // Both placeholders are filled: the building's uuid and the given token t9; the result is
        // read through eventually rather than right after the call.
        presenter.handleMicroFrontEnd("app/{building_uuid}?t={TOKEN}", "t9")
        assertEquals("app/b-harbor?t=t9 true", eventually { router.microFrontend })

        presenter.makeShareDeeplink("https://x.example/a", null, null, "card-gym", "Gym", "article")
        // Stage Shared_article comes with content type article, campaign content sharing, then the
        // title and the signed-in user's uuid.
        assertEquals(listOf("Shared_article", "content sharing", "Gym", "u-ada"), eventually { router.share })
    }

    /** The share button opens one share chooser (the cached user and the loaded one are one tap), titled by the article. */
    @Test
    fun shareOpensOneChooser() {
        signInWithBuildings()
        val activity = openArticle(CategoryInfoEntity("card-gym", "Gym", type = "article", url = "https://x.example/a"))
        activity.screen<ArticleViewFragment>().binding.shareButton.performClick()
        val chooser = until { shadowOf(activity).nextStartedActivity }
        // The wait is repeated twenty times so a second chooser, if one were started later, would
        // already be recorded for the check below.
        repeat(20) { until { Unit } }
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Gym", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
    }

    /** A templated article's action opens its micro-frontend in the web view, with the building and token. */
    @Test
    fun microFrontendArticleOpensInWebView() {
        signInWithBuildings()
        // The URL holds building and token placeholders in lower case; the action button must fill
        // both before the web view opens.
        val activity = openArticle(CategoryInfoEntity("card-mfe", "Lunch", type = "article", url = "https://mfe.example/{building_uuid}?t={token}"))
        activity.screen<ArticleViewFragment>().binding.actionButton.performClick()
        val page = until { shadowOf(activity).nextStartedActivity }
        assertEquals(CombinedWebViewActivity::class.java.name, page.component?.className)
        assertEquals("https://mfe.example/b-harbor?t=${component.tokenProvider().token}", page.getStringExtra(CombinedWebViewFragment.ARGUMENT_URL_TO_LOAD))
        // The micro-frontend flag passed to the web view must be true; false is only the default
        // when it is absent.
        assertTrue(page.getBooleanExtra(CombinedWebViewFragment.ARGUMENT_IS_MICROFRONTEND, false))
    }

    /** An event's action opens its RSVP; confirming records the attendance, cancelling it goes back. */
    @Test
    fun eventRsvpConfirmsThenCancels() {
        signInWithBuildings()
        // Type event_post gives the action button the RSVP label and leads to EventRsvpFragment.
        val activity = openArticle(CategoryInfoEntity("e-talk", "Lunch talk", type = "event_post"))
        val article = activity.screen<ArticleViewFragment>()
        assertEquals("RSVP", article.binding.actionButton.text.toString())
        article.binding.actionButton.performClick()
        val rsvp = activity.screen<EventRsvpFragment>()
        // The screen's texts come with the user's info; the user confirms once they show.
        until { rsvp.binding.confirmButton.text.toString().takeIf { it == "RSVP" } }
        rsvp.binding.confirmButton.performClick()
        until { rsvp.binding.message.text.toString().takeIf { it == "You are attending" } }
        // The attendance is read back from the server through the events repository, not from the
        // screen.
        assertEquals(true, component.eventsRepository().loadEvent("e-talk").await().last().data!!.data!!.isAttending)

        rsvp.binding.cancelButton.performClick()
        // Cancelling returns to the article fragment and the server's attendance goes back to
        // false.
        activity.screen<ArticleViewFragment>()
        assertEquals(false, component.eventsRepository().loadEvent("e-talk").await().last().data!!.data!!.isAttending)
    }

    /** A claim shows after at least 500 ms; a claim the server refuses shows the error. */
    @Test
    fun offerClaimIsHeldBackAndErrorsShow() {
        signInWithBuildings()
        val activity = openArticle(CategoryInfoEntity("o-coffee", "Free coffee", type = "offer"))
        activity.screen<ArticleViewFragment>().binding.actionButton.performClick()
        val claim = activity.screen<ContentRsvpFragment>()
        assertEquals("Claim", claim.binding.confirmButton.text.toString())
        // Taken just before the click; 500_000_000 ns is the 500 ms the claim must take at least.
        val clicked = System.nanoTime()
        claim.binding.confirmButton.performClick()
        until { claim.binding.message.text.toString().takeIf { it == "Offer claimed" } }
        assertTrue(System.nanoTime() - clicked >= 500_000_000)

        // A second article activity for an offer the server refuses, whose claim ends in the error
        // message.
        val missing = openArticle(CategoryInfoEntity("o-gone", "Gone", type = "offer"))
        missing.screen<ArticleViewFragment>().binding.actionButton.performClick()
        val refused = missing.screen<ContentRsvpFragment>()
        refused.binding.confirmButton.performClick()
        until { refused.binding.message.text.toString().takeIf { it == "Something went wrong" } }
    }
}
