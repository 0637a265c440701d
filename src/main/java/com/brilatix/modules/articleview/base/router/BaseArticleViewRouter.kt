/*
 * Carries out the article screens' navigation through the fragment it is built with, reading that
 * fragment's activity and context at call time. finish, share and RSVP do nothing while the
 * fragment has no activity, context or navigator host. Sharing turns the given link object into a
 * short URL asynchronously and only then opens a chooser with the text.
 */
package com.brilatix.modules.articleview.base.router

import android.content.Intent
import androidx.core.os.bundleOf
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.base.contract.BaseArticleViewContract
import com.brilatix.modules.articleview.typed.ArticleType
import com.brilatix.modules.articleview.typed.view.ArticleViewFragment
import com.brilatix.modules.contentrsvp.view.ContentRsvpFragment
import com.brilatix.modules.eventrsvp.view.EventRsvpFragment
import com.brilatix.modules.webview.combined.view.CombinedWebViewActivity
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import javax.inject.Inject

/**
 * Routes of the article screens: back, the article's share sheet, its RSVP or claim screen, its micro-frontend (the
 * combined web view).
 */
class BaseArticleViewRouter @Inject constructor(private val fragment: ArticleViewFragment) : BaseArticleViewContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openMicroFrontend(url: String?, isArticle: Boolean) {
        // A null url is passed on as an empty string, marked as a micro-frontend.
        CombinedWebViewActivity.navigate(fragment.activity, url.orEmpty(), null, isMicroFrontend = true)
    }

    /** The share text is the title and the short link, one per line; the link carries the sharing user. */
    override fun makeShareDeeplink(
        linkProperties: LinkProperties,
        branchUniversalObject: BranchUniversalObject,
        title: String?,
        shareUrl: String?,
        contentType: String?,
        userUuid: String
    ) {
        val context = fragment.context ?: return
        branchUniversalObject.setTitle(title.orEmpty())
        // These control parameters ride on the generated link: always the sharing user's uuid, and
        // the fallback URL and content type only when given.
        linkProperties.addControlParameter("referee_uuid", userUuid)
        shareUrl?.let { linkProperties.addControlParameter("\$fallback_url", it) }
        contentType?.let { linkProperties.addControlParameter("content_type", it) }
        // The callback runs once the short URL is ready. If none came back, the text falls back to
        // the share URL, and a null title is simply left out. For title "Yoga" and link L, the
        // text is "Yoga\nL".
        branchUniversalObject.generateShortUrl(context, linkProperties) { url, _ ->
            val text = listOfNotNull(title, url ?: shareUrl).joinToString("\n")
            fragment.activity?.startActivity(
                Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), title)
            )
        }
    }

    override fun openRsvp(article: CategoryInfoEntity) {
        val arguments = bundleOf(ARTICLE_ENTITY to article)
        // Events open the event RSVP screen, unless the fragment is universal. Universal events,
        // offers and any other type open the content RSVP screen.
        val screen = if (article.type == ArticleType.EVENT_POST.typeName && !fragment.isUniversal) {
            EventRsvpFragment().apply { this.arguments = arguments }
        } else {
            ContentRsvpFragment().apply { this.arguments = arguments }
        }
        (fragment.activity as? FragmentNavigator)?.navigateToFragment(screen, true)
    }

    companion object {
        /**
         * The RSVP screens read the article under this key. ArticleViewFragment and
         * UniversalArticleViewFragment store their own argument under the same string.
         */
        const val ARTICLE_ENTITY = "article_entity"
    }
}
