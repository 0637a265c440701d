/*
 * Holds the presenter logic shared by article screens and hands every resulting action to the
 * router. It fills microfrontend URL templates from the default building and a token. It builds
 * Branch share deeplinks for the current user's UUID. It also manages the no-connection dialog.
 * Repository streams are subscribed with empty error handlers, so failures produce no navigation
 * or share.
 */
package com.brilatix.modules.articleview.base.presenter

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.modules.articleview.base.contract.BaseArticleViewContract
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import kotlinx.coroutines.CoroutineScope

abstract class BaseArticleViewPresenter(
    val router: BaseArticleViewContract.Router,
    val tokenProvider: TokenProvider,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    @DefaultCoroutineScope private val defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider private val defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), BaseArticleViewContract.Presenter {

    /**
     * The URL is rewritten only after the default building arrives. Both the rewritten URL and the
     * article flag go to the router.
     */
    override fun handleMicroFrontEnd(url: String?, token: String?) {
        buildingsPublicRepository.getDefaultBuilding().map { it.uuid }.subscribe(
            { buildingId -> router.openMicroFrontend(getMicroFrontEndUrl(buildingId, url, token), isArticle = true) },
            {}
        )
    }

    private fun getMicroFrontEndUrl(buildingId: String?, url: String?, token: String?): String? {
        return url
            ?.replace(BUILDING_UUID_PATH_PART, buildingId.orEmpty(), true)
            ?.replace("{token}", token.orEmpty(), true)
    }

    /**
     * True only for a non-blank URL that contains at least one of the two placeholders, in any
     * letter case.
     */
    fun isMicrofrontendContent(url: String?): Boolean =
        !url.isNullOrBlank() && (url.contains("{token}", true) || url.contains(BUILDING_UUID_PATH_PART, true))

    override fun handleShowNoConnectionDialog(fragmentManager: FragmentManager, dismissListener: DialogInterface.OnDismissListener?, repeatCallback: () -> Unit) {
        // Without a supplied listener, dismissing the dialog finishes the screen.
        router.showNoConnectionDialog(fragmentManager, dismissListener ?: DialogInterface.OnDismissListener {
            router.finish()
        }, repeatCallback)
    }

    override fun handleHideNoConnectionDialog(fragmentManager: FragmentManager) {
        router.hideNoConnectionDialog(fragmentManager)
    }

    /**
     * A fresh BranchUniversalObject and the content fields go to the router, which builds the
     * link.
     */
    override fun makeShareDeeplink(
        shareUrl: String?,
        fileUrl: String?,
        buildingUuid: String?,
        contentId: String?,
        contentTitle: String?,
        contentType: String?
    ) {
        // Blank user UUIDs are skipped, so the link is built once, from the first non-blank UUID. A
        // contentType of "article" gives the stage "Shared_article".
        userInfoRepository.loadUserInfo()
            .skipWhile { it.data?.uuid.isNullOrBlank() }
            .take(1)
            .map { it.data?.uuid.orEmpty() }
            .subscribe({ userUuid ->
                router.makeShareDeeplink(LinkProperties()
                    .setStage(BRANCH_TYPE_SHARED.plus(contentType))
                    .setCampaign(BRANCH_CAMPAIGN_VALUE),
                    BranchUniversalObject(), contentTitle, shareUrl, contentType, userUuid)
            }, {})
    }

    /**
     * Arguments are positional. The deeplink is the 20th of 57 arguments and the UTM variant is
     * the 22nd, and every other field is null.
     */
    fun createCompanyEntity(deeplink: String?, deeplinkWithUtmParams: String? = null): CompanyEntity =
        CompanyEntity(
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, deeplink,
            null, deeplinkWithUtmParams, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null
        )

    companion object {
        const val BRANCH_CAMPAIGN_VALUE = "content sharing"
        // The stage is this prefix followed by contentType. Because String.plus turns a null into
        // text, a null contentType gives "Shared_null".
        const val BRANCH_TYPE_SHARED = "Shared_"
        // Substituted by the default building's UUID in getMicroFrontEndUrl and detected by
        // isMicrofrontendContent.
        const val BUILDING_UUID_PATH_PART = "{building_uuid}"
    }
}
