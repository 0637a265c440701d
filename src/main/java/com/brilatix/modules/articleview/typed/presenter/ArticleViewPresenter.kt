/*
 * Holds the screen's article and serves the view's actions. The fragment sets article from its
 * arguments, and onViewCreated loads the localized texts and shows it. For universal content,
 * loadUniversalContent later replaces the title, body and image with the service's copy and shows
 * it again. The action, share and RSVP calls all read the current article, so they see the
 * refreshed copy once it has arrived.
 */
package com.brilatix.modules.articleview.typed.presenter

import com.brilatix.app.data.homecontent.entities.UniversalContentRequest
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.UniversalContentEntity
import com.brilatix.entities.richtext.SanitizedTagEntity
import com.brilatix.modules.articleview.base.contract.BaseArticleViewContract
import com.brilatix.modules.articleview.base.presenter.BaseArticleViewPresenter
import com.brilatix.modules.articleview.typed.ArticleType
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.UniversalContentRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import javax.inject.Inject

/**
 * An article: shown as it came from the list, or (universal content) as the content service has it now. Its action
 * opens a micro-frontend when its URL is templated, else the RSVP or claim screen of an event or offer.
 */
class ArticleViewPresenter @Inject constructor(
    router: BaseArticleViewContract.Router,
    tokenProvider: TokenProvider,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    userInfoRepository: UserInfoRepository,
    private val universalContentRepository: UniversalContentRepository,
    private val localizationProvider: LocalizedStringsProvider,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : BaseArticleViewPresenter(
    router, tokenProvider, buildingsPublicRepository, userInfoRepository, defaultCoroutinesScope, defaultDispatchersProvider
) {

    private var view: BaseArticleViewContract.View? = null

    /**
     * Public, so the fragment can set it from its arguments and read it back when the localized
     * texts arrive.
     */
    var article: CategoryInfoEntity? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? BaseArticleViewContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        article?.let { view?.setArticle(it) }
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // A null key list loads nothing. The values come back through a callback and reach the
        // view only if it is still bound.
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    /**
     * Universal content: the article's body as the content service has it for the default building, less the
     * building's blocked tags (each element with what it holds).
     */
    fun loadUniversalContent() {
        // Without an article uuid, nothing is requested.
        val uuid = article?.uuid ?: return
        // The default building feeds two requests: the content by building and article uuid, and
        // the building's tags to strip. Loading and error states are filtered out, so zip pairs
        // the first successful content with the tags; that filter is why data!! cannot fail. Each
        // tag in turn is removed from the body. Only the first pair is taken.
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable { building ->
                Observable.zip(
                    universalContentRepository.loadContent(UniversalContentRequest(building.uuid, uuid))
                        .filter { it.status == Status.SUCCESS && it.data != null },
                    universalContentRepository.getSanitizedTagsForBuilding(building.uuid.orEmpty()).toObservable(),
                    BiFunction { resource: Resource<UniversalContentEntity>, tags: List<SanitizedTagEntity> ->
                        resource.data!!.let { content -> content.copy(body = content.body?.let { tags.fold(it) { body, tag -> body.without(tag.tag) } }) }
                    }
                )
            }
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ content ->
                article = article?.copy(title = content.title, description = content.body, imageUrl = content.imageUrl ?: article?.imageUrl)
                // Shows the merged copy: the service's title and body, even when null, and the
                // older image URL kept when the service has none.
                article?.let { view?.setArticle(it) }
            }, { Timber.e(it, "Unable to load the content") })
    }

    /** The HTML without the elements of [tag] (with what they hold) and its unpaired tags. */
    private fun String.without(tag: String) = Regex.escape(tag).let { name ->
        replace(Regex("<$name\\b[^>]*>.*?</$name\\s*>|</?$name\\b[^>]*>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), "")
    }

    /**
     * Order matters: a micro-frontend URL wins over the type, so an event with such a URL opens
     * the micro-frontend, not the RSVP screen. Posts without one only log.
     */
    fun handleActionClick() {
        val article = article ?: return
        when {
            isMicrofrontendContent(article.url) -> handleMicroFrontEnd(article.url, tokenProvider.token)
            article.type == ArticleType.EVENT_POST.typeName || article.type == ArticleType.OFFER.typeName -> router.openRsvp(article)
            else -> Timber.d("Article %s has no action", article.uuid)
        }
    }

    /** The RSVP screen of [event]; it takes the app's colours ([primaryColor] among them) itself. */
    fun openRsvpFragment(event: EventPostEntity, primaryColor: Int) {
        // Only uuid, title and type are carried. The event type sends it to the event RSVP screen
        // unless the fragment is universal.
        router.openRsvp(CategoryInfoEntity(uuid = event.uuid, title = event.title, type = ArticleType.EVENT_POST.typeName))
    }

    fun handleShareClick() {
        val article = article ?: return
        // The article's URL becomes the share URL and its image the file URL; no building is
        // given.
        makeShareDeeplink(article.url, article.imageUrl, null, article.uuid, article.title, article.type)
    }
}
