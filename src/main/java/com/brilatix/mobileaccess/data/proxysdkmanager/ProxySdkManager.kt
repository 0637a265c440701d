package com.brilatix.mobileaccess.data.proxysdkmanager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.api.Credential
import co.rallaro.sdk.api.http.ApiCallback
import co.rallaro.sdk.ui.AuthActivity
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponse
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponseType
import com.brilatix.mobileaccess.modules.proxy.ProxySdkResponseListener
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import javax.inject.Inject

/**
 * The app's side of the credential SDK (`co.rallaro.sdk`): starts it, opens its sign-in, starts its
 * reader scan once the user is signed in, lists the signed-in user's credentials as cards and signs
 * out. SDK events (the sign-in's outcome, the scanner's) go to the listener given to [startup].
 */
class ProxySdkManager @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) {
    private var listener: ProxySdkResponseListener? = null
    private var loginResult: SingleSubject<ProxySDKResponse>? = null

    /** Emits LOGIN_STATUS ("complete", whether a user is signed in); a signed-in user's scanner starts. */
    fun startup(onStartup: ProxySdkResponseListener): Observable<ProxySDKResponse> {
        ProxySDK.init(context)
        listener = onStartup
        return Observable.fromCallable { ProxySDK.isSignedIn() }
            .doOnNext { signedIn -> if (signedIn) startScanner() }
            .map { ProxySDKResponse(ProxySDKResponseType.LOGIN_STATUS, "complete" to it.toString()) }
    }

    /** The SDK's scanner events go to the listener as EVENT ("type", the event). */
    private fun startScanner() = ProxySDK.startScanner { type ->
        listener?.onReceived(ProxySDKResponse(ProxySDKResponseType.EVENT, "type" to type))
    }

    /** Opens the SDK's sign-in for the address through the launcher; emits its outcome. */
    @Suppress("UNCHECKED_CAST")
    fun login(email: String, appName: String, activity: FragmentActivity, launcher: ActivityResultLauncher<*>): Single<ProxySDKResponse> {
        ProxySDK.init(context)
        val result = SingleSubject.create<ProxySDKResponse>()
        loginResult = result
        (launcher as ActivityResultLauncher<Intent>).launch(
            AuthActivity.createIntent(activity, email, appName, activity.applicationInfo.icon)
        )
        return result
    }

    /** The SDK's sign-in ended: EVENT ("Go to auth", "Success" or "Canceled"); after a sign-in the scanner starts. */
    fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) startScanner()
        val response = ProxySDKResponse(
            ProxySDKResponseType.EVENT,
            "Go to auth" to if (result.resultCode == Activity.RESULT_OK) "Success" else "Canceled"
        )
        loginResult?.onSuccess(response)
        loginResult = null
        listener?.onReceived(response)
    }

    /** The user's credentials go to [onCards]; emits CREDENTIALS ("credentials", "true") or (the error, "false"). */
    fun checkUserCredentials(onCards: (List<ProxyCardEntity>?) -> Unit): Observable<ProxySDKResponse> =
        Observable.create { emitter ->
            ProxySDK.getCredentials(object : ApiCallback<List<Credential>> {
                override fun onSuccess(result: List<Credential>) {
                    onCards(result.map { ProxyCardEntity(id = it.id, name = it.name, photo = it.photo) })
                    emitter.onNext(ProxySDKResponse(ProxySDKResponseType.CREDENTIALS, "credentials" to "true"))
                    emitter.onComplete()
                }

                override fun onFailure(error: Throwable) {
                    emitter.onNext(ProxySDKResponse(ProxySDKResponseType.CREDENTIALS, error.message.toString() to "false"))
                    emitter.onComplete()
                }
            })
        }

    /** Signs the user out of the SDK's cloud; emits LOGOUT ("complete", "true"). */
    fun logout(): Single<ProxySDKResponse> = Single.create { emitter ->
        ProxySDK.init(context)
        ProxySDK.logout(object : ApiCallback<Void?> {
            override fun onSuccess(result: Void?) {
                emitter.onSuccess(ProxySDKResponse(ProxySDKResponseType.LOGOUT, "complete" to "true"))
            }

            override fun onFailure(error: Throwable) {
                emitter.onError(error)
            }
        })
    }

    /** Forgets the SDK's user (its scanner stops) and listener. */
    fun clear() {
        ProxySDK.init(context)
        ProxySDK.signOut()
        listener = null
    }

    /** Lets the user e-mail the SDK's state to support. */
    fun sendLogs(activity: FragmentActivity, email: String?, subject: String) {
        val token = ProxySDK.getToken()
        val body = "App: ${sharedPreferences.getString("APP_NAME", "")}\n" +
            "Signed in: ${ProxySDK.isSignedIn()}\n" +
            "Token expires: ${token?.expiresAt ?: "-"}\n"
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${email.orEmpty()}"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        activity.startActivity(Intent.createChooser(intent, subject))
    }
}
