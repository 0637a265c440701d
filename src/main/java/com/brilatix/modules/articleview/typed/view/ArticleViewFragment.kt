/*
 * Shows a typed article and passes its clicks to ArticleViewPresenter. injectDependencies builds
 * the component, injects, and gives the presenter the article from the arguments. onViewCreated
 * sets the listeners, runs the base setup, and for universal content starts the reload. Texts and
 * the article may arrive in either order: setLocalization stores the texts and redraws the
 * article, so the action button gets its label either way.
 */
package com.brilatix.modules.articleview.typed.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentArticleViewBinding
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.base.view.BaseArticleViewFragment
import com.brilatix.modules.articleview.typed.ArticleType
import com.brilatix.modules.articleview.typed.di.DaggerArticleViewComponent
import com.brilatix.modules.articleview.typed.presenter.ArticleViewPresenter

/**
 * An article by its type (post, event, offer): image, title, text, the RSVP/claim action and sharing.
 */
open class ArticleViewFragment : BaseArticleViewFragment() {

    /** Universal content is read again from the content service, and its RSVP is the content RSVP. */
    open val isUniversal: Boolean = false

    /**
     * Lazy and first used in injectDependencies; requireActivity throws if the fragment is not
     * attached by then.
     */
    private val component by lazy {
        DaggerArticleViewComponent.factory().create((requireActivity().application as HqoApplication).component, this)
    }

    /**
     * Empty until setLocalization runs, so the action label stays null until then.
     */
    private var texts: Map<String, String> = emptyMap()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentArticleViewBinding = FragmentArticleViewBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
        // Reads the key "article_entity", which newInstance here and in
        // UniversalArticleViewFragment both write. A missing argument gives null.
        presenter.article = arguments?.getSerializable(ARTICLE_ENTITY) as CategoryInfoEntity?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.actionButton.setOnClickListener { presenter.handleActionClick() }
        binding.shareButton.setOnClickListener { presenter.handleShareClick() }
        super.onViewCreated(view, savedInstanceState)
        // Only the universal variant asks the content service for a newer copy.
        if (isUniversal) presenter.loadUniversalContent()
        activity?.startPostponedEnterTransition()
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.let { color -> listOf(binding.title, binding.description).forEach { it.setTextColor(color) } }
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
        fontsProvider.bodyFont.applyToViews(binding.description)
    }

    override fun getLocalizationKeys() = listOf(KEY_RSVP, KEY_CLAIM, KEY_SHARE)

    override fun setLocalization(texts: Map<String, String>) {
        this.texts = texts
        binding.shareButton.text = texts[KEY_SHARE]
        // Redraws the article so the action label picks up the new texts.
        presenter.article?.let { setArticle(it) }
    }

    override fun setArticle(article: CategoryInfoEntity) {
        binding.title.text = article.title
        // Universal content's body is HTML: shown formatted.
        binding.description.text = if (isUniversal) HtmlCompat.fromHtml(article.description.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY) else article.description
        // An empty or null image URL leaves the image as it is.
        article.imageUrl?.takeIf { it.isNotEmpty() }?.let { binding.contentArticleView.image.loadImage(it) }
        // Events read the RSVP text and offers the Claim text; other types get no label. For
        // example, type "offer" with texts {Claim: "Get it"} shows "Get it".
        binding.actionButton.text = when (article.type) {
            ArticleType.EVENT_POST.typeName -> texts[KEY_RSVP]
            ArticleType.OFFER.typeName -> texts[KEY_CLAIM]
            else -> null
        }
        // Visible for events, for offers, and for any type whose URL the presenter treats as a
        // micro-frontend, matching the branches of handleActionClick.
        binding.actionButton.setVisible(article.type == ArticleType.EVENT_POST.typeName || article.type == ArticleType.OFFER.typeName ||
            presenter.isMicrofrontendContent(article.url))
    }

    /** A new e-mail to [email] in the user's mail app. */
    fun launchIntentForEmail(email: String) {
        // The URI carries only the mailto scheme; the address travels in EXTRA_EMAIL as a
        // one-element array.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(email)))
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        private const val ARTICLE_ENTITY = "article_entity"
        // These keys are requested for localization and also looked up in texts.
        private const val KEY_RSVP = "RSVP"
        private const val KEY_CLAIM = "Claim"
        private const val KEY_SHARE = "Share"

        fun newInstance(article: CategoryInfoEntity?) = ArticleViewFragment().apply { arguments = bundleOf(ARTICLE_ENTITY to article) }
    }
}
