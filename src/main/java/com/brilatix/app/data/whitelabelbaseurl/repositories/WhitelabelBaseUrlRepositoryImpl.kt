/*
 * Fetches a JSON document from the API service, reads the app's entry as a nested JSON string,
 * extracts its API domain, and returns a Completable that runs an action built from this
 * repository and that domain. Parsing happens inside flatMapCompletable, so a malformed body does
 * not become an error; the action runs with null instead. Request errors are split: a
 * no-connection error completes without running any action, while any other error runs the action
 * with null. The work subscribes on the io scheduler and delivers completion on the Android main
 * thread.
 */
package com.brilatix.app.data.whitelabelbaseurl.repositories

import android.content.SharedPreferences
import com.brilatix.app.data.whitelabelbaseurl.services.WhitelabelBaseUrlApiService
import com.brilatix.core.utils.extensions.isNoConnectionError
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda1
import com.brilatix.services.WhitelabelBaseUrlRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import javax.inject.Inject

class WhitelabelBaseUrlRepositoryImpl @Inject constructor(
    private val service: WhitelabelBaseUrlApiService,
    internal val sharedPreferences: SharedPreferences
) : WhitelabelBaseUrlRepository {

    companion object {
        private const val WHITELABEL_SHARED_PREFS_BASE_URL = "whitelabelBaseUrl"
        private const val WHITELABEL_BASE_URL_FILE_NAME = "ATTICUSWORKS"
        private const val WHITELABEL_BASE_URL_JSON_KEY = "apiDomain"
    }

    override fun loadBaseUrl(): Completable {
        return service.getWhitelabelBaseUrl()
            .flatMapCompletable { body ->
                try {
                    // The app's entry is itself a JSON string that holds the API domain
                    val baseUrl = JSONObject(body.string())
                        .getString(WHITELABEL_BASE_URL_FILE_NAME)

                    // This second parse throws if the nested string is not JSON or lacks the
                    // domain key, which lands in the catch below.
                    val whitelabelBaseUrl = JSONObject(baseUrl)
                        .getString(WHITELABEL_BASE_URL_JSON_KEY)

                    Completable.fromAction(HomePresenterExternalSyntheticLambda1(this@WhitelabelBaseUrlRepositoryImpl, whitelabelBaseUrl))
                } catch (exception: Exception) {
                    // Every parse failure still completes normally, passing null in place of the
                    // domain.
                    Completable.fromAction(HomePresenterExternalSyntheticLambda1(this@WhitelabelBaseUrlRepositoryImpl, null))
                }
            }
            .onErrorResumeNext { throwable ->
                if (throwable.isNoConnectionError()) {
                    // No action runs here, so being offline never leads to a null domain being
                    // passed on.
                    Completable.complete()
                } else {
                    Completable.fromAction(HomePresenterExternalSyntheticLambda1(this@WhitelabelBaseUrlRepositoryImpl, null))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
