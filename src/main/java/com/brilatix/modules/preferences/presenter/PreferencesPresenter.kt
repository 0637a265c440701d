/*
 * Loads the community forum profile, turns its two flags into switch rows with localized texts,
 * and pushes them to the view. On a switch click it fetches the profile again, changes one flag
 * and saves it. The view lives in a nullable field that bindView sets and unbindView clears. Every
 * call to the view goes through ?. so results that arrive after unbind are dropped. bindView must
 * run before onViewCreated, or no localization keys are read and no progress is shown.
 */
package com.brilatix.modules.preferences.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import com.brilatix.entities.preferences.PreferencesEntity
import com.brilatix.modules.preferences.contract.PreferencesContract
import com.brilatix.services.CommunityForumRepository
import timber.log.Timber
import javax.inject.Inject

class PreferencesPresenter @Inject constructor(
    private val communityForumRepository: CommunityForumRepository,
    private val localizationProvider: LocalizedStringsProvider
) : PreferencesContract.Presenter {

    var view: PreferencesContract.View? = null

    override fun onViewCreated() {
        // With no view bound, the keys are null and loadLocalization does nothing.
        loadLocalization(view?.getLocalizationKeys())
        communityForumRepository.loadProfile()
            .withDefaultProgressObserver(view)
            .subscribe({
                setPreferences(it)
            }, {
                Timber.e(it)
                // On failure both switches are still shown, both off, because a null profile makes
                // each == true check false.
                setPreferences(null)
                view?.showErrorDialog()
            })
    }

    /**
     * Both rows are built only inside the localization callback, so the switches appear once their
     * texts are ready. A missing key leaves that title or description null.
     */
    fun setPreferences(profile: CommunityForumProfileEntity?) {
        localizationProvider.getValues(
            listOf("profile_hide_my_title", "profile_hide_my_description",
                "profile_allow_others_title", "profile_allow_others_description")
        ) { texts ->
            view?.setPreferences(
                listOf(
                    PreferencesEntity(
                        PREFERENCE_HIDE_MY_NAME_ID,
                        texts["profile_hide_my_title"],
                        texts["profile_hide_my_description"],
                        profile?.nameHidden == true
                    ),
                    PreferencesEntity(
                        PREFERENCE_CONTACTABLE_ID,
                        texts["profile_allow_others_title"],
                        texts["profile_allow_others_description"],
                        profile?.contactable == true
                    )
                )
            )
        }
    }

    override fun onViewDestroyed() {}

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The cast throws ClassCastException if the bound view does not implement
        // PreferencesContract.View.
        this.view = view as PreferencesContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun handlePreferenceClick(preferenceId: Long, isEnabled: Boolean) {
        // The profile is fetched fresh before each change. For example, a click with id 124 and
        // true sets contactable = true and saves that profile. An unknown id changes nothing but
        // still saves the profile.
        communityForumRepository.loadProfile()
            .flatMapCompletable { profile ->
                when (preferenceId) {
                    PREFERENCE_HIDE_MY_NAME_ID -> profile.nameHidden = isEnabled
                    PREFERENCE_CONTACTABLE_ID -> profile.contactable = isEnabled
                }
                communityForumRepository.updateProfile(profile)
            }.withDefaultProgressObserver(view)
            .subscribe({}) {
                Timber.e(it)
                view?.showErrorDialog()
            }
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let {
            localizationProvider.getValues(it) {
                view?.setLocalization(it)
            }
        }
    }

    companion object {
        /**
         * These ids go into each PreferencesEntity and come back through handlePreferenceClick, so
         * both sides must use the same values.
         */
        private const val PREFERENCE_HIDE_MY_NAME_ID = 123L
        private const val PREFERENCE_CONTACTABLE_ID = 124L
    }

}
