/*
 * Migrates values read from an older key-value storage into current app state, run as a suspend
 * continuation once that read ends. It stores the "@Token" entry as the auth token, then scans the
 * "persist:root" string with regular expressions, not a JSON parser, for farm, language and
 * selected building fragments. Farm and language go to shared preferences; the building uuid goes
 * through the user info and buildings repositories, and CheckInfoFromRKStorageUpdateConsumer
 * resumes the splash flow. Missing data at several stages calls presenter.onEmptyToken().
 */
package com.brilatix.modules.splash.presenter

import android.view.View
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.modules.main.view.MainFragmentConsumer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope

/**
 * Implements a suspend function type so it can be passed where a suspend (CoroutineScope) -> Unit
 * block is expected; all inputs are fixed at construction and only read.
 */
internal class CheckInfoFromRKStorageContinuation(
    private val values: Resource<Map<String, String>>,
    private val presenter: SplashPresenter,
    private val preloadedHomeData: PreloadedHomeData?,
    private val sharedElements: Map<View, String>,
    private val deeplinkParams: String?,
    private val isFirstLoad: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any other status returns without calling the presenter at all; ERROR is handled exactly
        // like SUCCESS and uses whatever data the resource carries.
        if (values.status == Status.SUCCESS || values.status == Status.ERROR) {
            // A null map means nothing was read, which is treated like a missing token.
            if (values.data == null) {
                presenter.onEmptyToken()
            } else {
                // A missing token skips setting the token and clearing the SSO flag, but the scan
                // of "persist:root" below still runs.
                values.data?.get("@Token")?.let { token ->
                    presenter.tokenProvider.setToken(token)
                    presenter.sharedPreferences.edit()
                        .putBoolean("is_user_authorized_via_sso", false)
                        .apply()
                }
                val rootPersist = values.data?.get("persist:root")
                if (values.data != null && rootPersist != null) {
                    // Inside the stored string quotes appear as \", so this matches a fragment
                    // like ,\"farm\":{...} holding at most one nested object; fragments containing
                    // a plus sign or deeper nesting do not match.
                    var patMatcher = Pattern.compile(",\\\\\"farm\\\\\":\\{[^\\}+]*\\}[^\\}+]*\\}").matcher(rootPersist)
                    while (patMatcher.find()) {
                        val group = patMatcher.group(0)
                        group?.replace(",\\\"farm\\\":", "")?.let { p ->
                            var url: String? = null
                            // Each while loop keeps only its last match, so a repeated key yields
                            // the later value; for example url\":\"abc\" becomes abc once the key,
                            // backslashes and quotes are stripped.
                            var matcher = Pattern.compile("url\\\\\":[^,]*").matcher(p)
                            while (matcher.find()) {
                                url =
                                    matcher.group(0)
                                        ?.replace("url\\\":", "")
                                        ?.replace("\\", "")
                                        ?.replace("\"", "")
                            }
                            var desc: String? = null
                            matcher = Pattern.compile("description\\\\\":[^,]*").matcher(p)
                            while (matcher.find()) {
                                desc = matcher.group(0)
                                    ?.replace("description\\\":", "")
                                    ?.replace("\\", "")
                                    ?.replace("\"", "")
                            }
                            // A missing field reports an empty token but does not stop this loop
                            // or the language and building scans below.
                            if (url == null || desc == null) {
                                presenter.onEmptyToken()
                            } else {
                                presenter.sharedPreferences.edit()
                                    .putSerializable("selected_farm", FarmEntity(url, desc))
                                    .apply()
                            }
                        }
                    }
                    // The value is stripped like the farm fields and compared case-insensitively
                    // with each languageCode; with no match, firstOrNull yields null and that null
                    // is what gets passed for "selected_language".
                    patMatcher = Pattern.compile("language\\\\\":[^,]*").matcher(rootPersist)
                    while (patMatcher.find()) {
                        val group = patMatcher.group(0)
                        group?.replace("language\\\":", "")?.run {
                            presenter.sharedPreferences.edit()
                                .putSerializable(
                                    "selected_language",
                                    Language.values()
                                        .firstOrNull { lang ->
                                            lang.languageCode
                                                .equals(this.replace("\\", "").replace("\"", ""), ignoreCase = true)
                                        }
                                )
                                .apply()
                        }
                    }
                    // Each building match starts its own subscription chain, so several matches
                    // trigger several updates and continuations.
                    patMatcher = Pattern.compile("selectedBuildingUuid\\\\\":[^,]*").matcher(rootPersist)
                    while (patMatcher.find()) {
                        val group = patMatcher.group(0)
                        // Preloaded user info is wrapped as an already successful resource so the
                        // same branch runs without a repository call; only the resource status
                        // gates the update, not the entity.
                        group?.replace("selectedBuildingUuid\\\":", "")?.run {
                            (preloadedHomeData?.userInfo?.let { Observable.just(Resource.success(it)) }
                                ?: presenter.userInfoRepository.loadUserInfo())
                                .subscribe(Consumer { userInfoEntityResource ->
                                    if (userInfoEntityResource.status == Status.SUCCESS
                                        || userInfoEntityResource.status == Status.ERROR
                                    ) {
                                        // For example \"b1\" becomes b1.
                                        val uuid = this
                                            .replace("\\", "")
                                            .replace("\"", "")
                                        // CheckInfoFromRKStorageUpdateConsumer continues the flow
                                        // after the update, and errors in either stream go to
                                        // MainFragmentConsumer.
                                        presenter.buildingsPublicRepository.updateDefaultBuildingUuid(uuid)
                                            .subscribe(
                                                CheckInfoFromRKStorageUpdateConsumer(
                                                    presenter,
                                                    preloadedHomeData,
                                                    uuid,
                                                    sharedElements,
                                                    deeplinkParams,
                                                    isFirstLoad
                                                ),
                                                MainFragmentConsumer.consumer29
                                            )
                                    }
                                }, MainFragmentConsumer.consumer29)
                        }
                    }
                } else {
                    // Reached when "persist:root" is absent, even if a token was stored above.
                    presenter.onEmptyToken()
                }
            }
        }
    }
}
