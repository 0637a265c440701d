/*
 * Pairs the log details screen with its presenter. The view gives its localization keys and builds
 * its list when setListAdapter is called. The presenter takes the SDK name, hands back the
 * entries, exports them and shows one entry's dialog.
 */
package com.brilatix.modules.localloggerdetails.contract

import androidx.fragment.app.FragmentActivity
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface LocalLoggerDetailsContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setListAdapter()
    }

    interface Presenter : BasePresenter {
        fun exportLogs(currentActivity: FragmentActivity)

        fun localLoggerDetails(): List<LocalLoggerDataEntity?>

        fun sdkName(sdkName: String?)

        fun showItemInfoDialog(message: String?, itemEntity: LocalLoggerDataEntity?)
    }
}
