// Stand-in for the Pendo SDK's shaded RxJava plugins (sdk.pendo.io.plugins.RxJavaPlugins; an analytics vendor that no
// registry serves): it keeps the error handler of the SDK's own streams, which CrashHandler installs. The app's
// RxJava (io.reactivex) is not touched.
package sdk.pendo.io.plugins

object RxJavaPlugins {
    @Volatile
    private var errorHandler: ((Throwable) -> Unit)? = null

    @JvmStatic
    fun setErrorHandler(handler: ((Throwable) -> Unit)?) {
        errorHandler = handler
    }
}
