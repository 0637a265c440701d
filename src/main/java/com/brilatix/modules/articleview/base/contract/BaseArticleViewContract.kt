/*
 * Declares the view, presenter and router sides of the article screens. The presenter takes the
 * view's actions: a micro-frontend URL with a token, the no-connection dialog, or a share link
 * built from the article's fields. The router opens the share sheet from a prepared link and the
 * sharing user's uuid. It also opens the RSVP or claim screen and the micro-frontend.
 */
package com.brilatix.modules.articleview.base.contract

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.brilatix.core.modules.connectivity.warning.ConnectivityWarningRouter
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.CategoryInfoEntity
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties

interface BaseArticleViewContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setArticle(article: CategoryInfoEntity)
    }

    interface Presenter : BasePresenter {
        fun handleMicroFrontEnd(url: String?, token: String?)

        fun handleShowNoConnectionDialog(fragmentManager: FragmentManager, dismissListener: DialogInterface.OnDismissListener?, repeatCallback: () -> Unit)

        fun handleHideNoConnectionDialog(fragmentManager: FragmentManager)

        /**
         * Each argument may be null; ArticleViewPresenter passes null for the building.
         */
        fun makeShareDeeplink(
            shareUrl: String?,
            fileUrl: String?,
            buildingUuid: String?,
            contentId: String?,
            contentTitle: String?,
            contentType: String?
        )
    }

    interface Router : ConnectivityWarningRouter {
        fun finish()

        fun openMicroFrontend(url: String?, isArticle: Boolean)

        /** The micro-frontend screen of an article's url (placeholders already filled); content of every type opens as an article. */
        fun openMicroFrontendModule(url: String?, articleType: String?) = openMicroFrontend(url, isArticle = true)

        /**
         * Unlike the presenter's version, this takes the already built link parts, plus the
         * sharing user's uuid, which is required.
         */
        fun makeShareDeeplink(
            linkProperties: LinkProperties,
            branchUniversalObject: BranchUniversalObject,
            title: String?,
            shareUrl: String?,
            contentType: String?,
            userUuid: String
        )

        /** The RSVP (event) or claim (offer) screen of the article. */
        fun openRsvp(article: CategoryInfoEntity)
    }
}
