/*
 * Fills the update screen when its view is created: the view's localization keys go to the
 * localization provider, and the stored update entity is read straight from shared preferences.
 * The view is held only between bindView and unbindView, and every call to it goes through a null
 * check.
 */
package com.brilatix.modules.updateblocker.presenter

import android.content.SharedPreferences
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import com.brilatix.modules.updateblocker.contract.UpdateBlockerContract
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Gives the update screen its text and the app's store entry, which the remote configuration stores next to the
 * UPDATE-BLOCKER flag.
 */
class UpdateBlockerPresenter @Inject constructor(
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences
) : UpdateBlockerContract.Presenter {

    private var view: UpdateBlockerContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other type binds as null, so later calls are skipped.
        this.view = view as? UpdateBlockerContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        // A missing key gives null without parsing; otherwise a new Gson parses the stored JSON
        // into UpdateBlockerWhitelabelEntity, and fromJson throws on malformed JSON.
        view?.setData(
            sharedPreferences.getString(UPDATE_BLOCKER_WHITELABEL, null)
                ?.let { Gson().fromJson(it, UpdateBlockerWhitelabelEntity::class.java) }
        )
    }

    override fun onViewDestroyed() = Unit

    /** The app's store entry, in the store app. */
    fun handleMarketLink(url: String?) {
        view?.openMarketLink(url)
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys ?: return
        // The callback reads view when it runs, so texts that arrive after unbindView are dropped.
        localizationProvider.getValues(localizationKeys) { view?.setLocalization(it) }
    }

    companion object {
        const val UPDATE_BLOCKER_WHITELABEL = "UPDATE-BLOCKER-WHITELABEL"
    }
}
