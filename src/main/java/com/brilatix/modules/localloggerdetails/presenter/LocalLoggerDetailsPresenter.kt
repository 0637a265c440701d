/*
 * Drives the log details screen: it keeps the chosen SDK name, filters and time-sorts the shared
 * logs from LocalLoggerListener, and passes that same list to ExportLogsHelper or to a router
 * dialog. sdkName should be set before the list or an export is read, since it drives both the
 * filter and the export file name. Once localization loads, the bound view gets its strings and
 * then its adapter.
 */
package com.brilatix.modules.localloggerdetails.presenter

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.localloggerdetails.contract.LocalLoggerDetailsContract
import com.brilatix.modules.localloggerdetails.router.LocalLoggerDetailsRouter
import com.brilatix.modules.localloggerdetails.utils.ExportLogsHelper

import javax.inject.Inject

class LocalLoggerDetailsPresenter @Inject constructor(
    private val localizationProvider: LocalizedStringsProvider,
    private val localLoggerListener: LocalLoggerListener,
    context: Context,
    private val exportLogsHelper: ExportLogsHelper,
    private val router: LocalLoggerDetailsRouter
) : LocalLoggerDetailsContract.Presenter {

    private var view: LocalLoggerDetailsContract.View? = null

    private var sdkName: String? = ""

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other type leaves view null, so later callbacks do nothing.
        this.view = view as? LocalLoggerDetailsContract.View
    }

    override fun exportLogs(currentActivity: FragmentActivity) {
        exportLogsHelper.exportLogs(currentActivity, localLoggerDetails())
    }

    override fun localLoggerDetails(): List<LocalLoggerDataEntity?> {
        val logs = localLoggerListener.logs.run {
            // Both branches drop null entries: filterNotNull does so directly, and the filter does
            // because a null item or name never equals true. Otherwise the item name is lowercased
            // and must contain the stored name as given, so "fire" matches "Firebase".
            if (allLogs) filterNotNull()
            else filter { it?.sdkName?.lowercase()?.contains(sdkName.toString()) == true }
        }
        // Oldest entries come first, and an entry with a null time sorts ahead of all the others.
        return logs.sortedBy { it?.time }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
        // no-op
    }

    override fun unbindView() {
        view = null
    }

    override fun sdkName(sdkName: String?) {
        this.sdkName = sdkName
        // The name is copied to the helper so that the exported file name carries it.
        exportLogsHelper.sdkName = sdkName
    }

    override fun showItemInfoDialog(
        message: String?,
        itemEntity: LocalLoggerDataEntity?
    ) {
        router.showItemInfoDialog(message, itemEntity)
    }

    /**
     * Only the "All" row (its name in any case) selects every log; an SDK's name, even one
     * holding "all", and a null name give false.
     */
    val allLogs: Boolean
        get() = sdkName?.equals(
            "all", ignoreCase = true
        ) ?: false

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let {
            localizationProvider.getValues(it) { strings ->
                view?.apply {
                    setLocalization(strings)
                    setListAdapter()
                }
            }
        }
    }
}
