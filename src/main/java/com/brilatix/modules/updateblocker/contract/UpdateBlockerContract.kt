/*
 * MVP contract for the forced-update screen: the view shows localized texts and the stored update
 * entity, which may be null, and opens the store link the presenter hands it.
 */
package com.brilatix.modules.updateblocker.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity

interface UpdateBlockerContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setData(entity: UpdateBlockerWhitelabelEntity?)

        fun openMarketLink(url: String?)
    }

    interface Presenter : BasePresenter
}
