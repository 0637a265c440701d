/*
 * Defines the preferences screen's view and presenter. The view supplies localization keys, then
 * receives the texts, the preference list or an error dialog; the presenter receives each switch
 * flip by id and new state.
 */
package com.brilatix.modules.preferences.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.preferences.PreferencesEntity

interface PreferencesContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(mapLocalizations: Map<String, String>)

        fun setPreferences(preferences: List<PreferencesEntity>)

        fun showErrorDialog()
    }

    interface Presenter : BasePresenter {
        fun handlePreferenceClick(preferenceId: Long, isEnabled: Boolean)
    }
}
