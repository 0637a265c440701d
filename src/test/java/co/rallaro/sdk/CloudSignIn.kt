package co.rallaro.sdk

import co.rallaro.sdk.api.Token
import co.rallaro.sdk.api.http.ApiCallback
import co.rallaro.stubs.ProxyCloudServer

/** Signs [email] in to the cloud stand-in the way the SDK's sign-in screens do: code by e-mail, then the token. */
fun signInToCloud(server: ProxyCloudServer, email: String): Token {
    var token: Token? = null
    ProxySDK.requestVerification(email, object : ApiCallback<Void> {
        override fun onSuccess(result: Void?) {
            ProxySDK.requestTokenForCode(email, server.outbox.getValue(email), object : ApiCallback<Token> {
                override fun onSuccess(result: Token) { token = result }
                override fun onFailure(error: Throwable) = throw error
            })
        }
        override fun onFailure(error: Throwable) = throw error
    })
    waitFor("token") { token != null }
    return token!!
}
