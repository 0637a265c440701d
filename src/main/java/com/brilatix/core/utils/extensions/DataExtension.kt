/*
 * Extension helpers that store Serializable values in Bundles and Intents, keep values in
 * SharedPreferences as Gson JSON, add loading and connectivity handling to RxJava streams, and
 * rebuild URI queries. The Intent helpers work through the Bundle helpers, so both sides pick keys
 * the same way. When the name is empty, the key is the class's simple name.
 */
package com.brilatix.core.utils.extensions

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import com.google.gson.Gson
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.observers.ConnectivityErrorObserver
import com.brilatix.core.modules.observers.ConnectivitySuccessObserver
import com.brilatix.core.modules.view.BaseView
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.Serializable

/**
 * With an empty extraName the key is type's simple name, matching how putSerializableExtra names a
 * non-null value; any exception during the lookup gives null.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Bundle.getSerializableExtra(
    type: Class<T>,
    extraName: String
): T? = try {
    getSerializable(
        if (extraName.isEmpty()) type.simpleName else extraName
    ) as T?
} catch (exception: Exception) {
    null
}

fun <T> Bundle.popSerializableExtra(
    type: Class<T>,
    extraName: String
): T? = try {
    // The key is worked out here as well so that remove deletes exactly the entry that was read.
    val extraKey = if (extraName.isEmpty()) type.simpleName else extraName
    val result = getSerializableExtra(
        type,
        extraKey
    )
    remove(extraKey)
    result
} catch (exception: Exception) {
    null
}

fun <T : Serializable> Bundle.putSerializableExtra(
    extra: T?,
    extraName: String
): Bundle = apply {
    // With an empty extraName a value of class Foo is stored under "Foo", which the getters find
    // again when given Foo::class.java and an empty name.
    putSerializable(
        if (extra != null && extraName.isEmpty()) extra.javaClass.simpleName else extraName,
        extra
    )
}

/**
 * Intent.getExtras returns a copy, so the value goes into that copy, or into a new Bundle, and
 * putExtras merges it back.
 */
fun <T : Serializable> Intent.putSerializableExtra(
    extra: T,
    extraName: String
): Intent =
    putExtras((extras ?: Bundle()).putSerializableExtra(extra, extraName))

fun <T> Intent.popSerializableExtra(
    type: Class<T>,
    extraName: String
): T? = extras?.let { bundle: Bundle ->
        val extra = bundle.popSerializableExtra(type, extraName)
        // The removal reaches the Intent only after the changed copy replaces its extras; an
        // Intent with no extras gives null and is left unchanged.
        replaceExtras(bundle)
        extra
    }

/**
 * Partial matches count: "abc" against "b" is true, and a null text is false.
 */
fun isMatchesRegexp(text: String?, regexpMarcher: String): Boolean {
    text ?: return false
    return Regex(regexpMarcher).containsMatchIn(text)
}

inline fun <reified T : Serializable> SharedPreferences.getSerializable(
    key: String
): T? =
    getString(key, null)?.run {
        // Null when the key is absent; otherwise the text must be JSON that Gson can read as T.
        Gson().fromJson(this, T::class.java)
    }

/**
 * A null value is written as the JSON text "null", which getSerializable reads back as null.
 */
fun <T> SharedPreferences.Editor.putSerializable(
    key: String,
    value: T?
): SharedPreferences.Editor = apply { putString(key, Gson().toJson(value)) }

fun SharedPreferences.getStringOrDefault(key: String, default: String = ""): String =
    getString(key, default) ?: default

/**
 * Loading is shown on subscribe and hidden after completion or error; with a null view neither
 * call happens.
 */
fun <T> Observable<T>.withDefaultProgressObserver(view: BaseView?): Observable<T> =
    doOnSubscribe { view?.showLoading() }
    .doAfterTerminate { view?.hideLoading() }

fun <T> Single<T>.withDefaultProgressObserver(view: BaseView?): Single<T> =
    doOnSubscribe { view?.showLoading() }
    .doAfterTerminate { view?.hideLoading() }

fun <T> Flowable<T>.withDefaultProgressObserver(view: BaseView?): Flowable<T> =
    doOnSubscribe { view?.showLoading() }
        .doAfterTerminate { view?.hideLoading() }

fun Completable.withDefaultProgressObserver(view: BaseView?): Completable =
    doOnSubscribe { view?.showLoading() }
        .doAfterTerminate { view?.hideLoading() }

/**
 * Returns the receiver after calling runner, or null without calling it when empty, so callers can
 * chain ?: for the empty case.
 */
fun String.runNotEmpty(runner: (String) -> Unit) =
    when (isNotEmpty()) {
        true -> {
            runner(this)
            this
        }
        false -> null
    }

/**
 * Same contract as runNotEmpty, but URLUtil.isValidUrl must also accept the text.
 */
fun String.runIfValidUrl(runner: (String) -> Unit) =
    when (isNotEmpty() && URLUtil.isValidUrl(this)) {
        true -> {
            runner(this)
            this
        }
        false -> null
    }

/**
 * Values go to a ConnectivitySuccessObserver and errors to a ConnectivityErrorObserver that also
 * gets repeatCallback and isConnectionRequired.
 */
fun <T> Observable<T>.subscribeWithConnectionDialog(
    view: BaseView?,
    successCallback: (T) -> Unit,
    errorCallback: (Throwable) -> Unit,
    repeatCallback: () -> Unit,
    isConnectionRequired: Boolean = true
): Disposable = subscribe(
    ConnectivitySuccessObserver(view, successCallback),
    ConnectivityErrorObserver(view, repeatCallback, errorCallback, isConnectionRequired)
)

fun <T> Single<T>.subscribeWithConnectionDialog(
    view: BaseView?,
    successCallback: (T) -> Unit,
    errorCallback: (Throwable) -> Unit,
    repeatCallback: () -> Unit,
    isConnectionRequired: Boolean = true
): Disposable = subscribe(
    ConnectivitySuccessObserver(view, successCallback),
    ConnectivityErrorObserver(view, repeatCallback, errorCallback, isConnectionRequired)
)

fun <T> Flowable<T>.subscribeWithConnectionDialog(
    view: BaseView?,
    successCallback: (T) -> Unit,
    errorCallback: (Throwable) -> Unit,
    repeatCallback: () -> Unit,
    isConnectionRequired: Boolean = true
): Disposable = subscribe(
    ConnectivitySuccessObserver(view, successCallback),
    ConnectivityErrorObserver(view, repeatCallback, errorCallback, isConnectionRequired)
)

fun Completable.subscribeWithConnectionDialog(
    view: BaseView?,
    successCallback: (Unit) -> Unit,
    errorCallback: (Throwable) -> Unit,
    repeatCallback: () -> Unit,
    isConnectionRequired: Boolean = true
): Disposable = subscribe(
    ConnectivitySuccessObserver(view, successCallback),
    ConnectivityErrorObserver(view, repeatCallback, errorCallback, isConnectionRequired)
)

/**
 * Inline lambdas mean only the chosen branch runs, whereas getIfOrElse receives both values
 * already computed.
 */
inline fun <T> Boolean.resolveIfOrElse(trueResolver: () -> T, elseResolver: () -> T) = when (this) {
    true -> trueResolver.invoke()
    else -> elseResolver.invoke()
}

fun <T> Boolean.getIfOrElse(ifValue: T, elseValue: T) = when (this) {
    true -> ifValue
    else -> elseValue
}

fun Bundle.getOrFallback(key: String, defaultValue: String): String = getString(key) ?: defaultValue

fun <T> Resource<T>.isUnauthorizedError() =
    status === Status.ERROR &&
            error.isUnauthorized()

fun <T> Observable<Resource<T>>.failIfUnauthorized(): Observable<Resource<T>> =
    flatMap {
        when {
            // An unauthorized Resource ends the stream with its error; every other Resource,
            // including other errors, is re-emitted unchanged.
            it.isUnauthorizedError() -> Observable.error<Resource<T>>(it.error)
            else -> Observable.just(it)
        }
    }

/**
 * Adds or replaces the [key] parameter with a [value] in the URI.
 */
fun Uri.addOrReplaceParameter(key: String, value: String?): Uri {
    // Names are unique and getQueryParameter gives only the first value, so a repeated parameter
    // keeps one value.
    val paramNames = queryParameterNames
    val buffer = buildUpon().clearQuery()
    var isKeySet = false
    // Order is kept and a replaced key stays in place: "?x=1&y=2" with y=5 gives "?x=1&y=5", while
    // z=5 gives "?x=1&y=2&z=5".
    paramNames.forEach {
        val paramValue = if (it == key) {
            isKeySet = true
            value
        }
        else {
            getQueryParameter(it)
        }
        buffer.appendQueryParameter(it, paramValue)
    }
    if (!isKeySet) {
        buffer.appendQueryParameter(key, value)
    }
    return buffer.build()
}

/** The value stored as Gson JSON (see [putSerializable]), or null when the text is not one. */
inline fun <reified T> String.deserialize(): T? = try {
    // Only syntax errors become null; other Gson exceptions still propagate.
    Gson().fromJson(this, T::class.java)
} catch (e: com.google.gson.JsonSyntaxException) {
    null
}
