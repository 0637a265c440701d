// Stand-in for the entry point of the Pendo in-app guides / analytics SDK (sdk.pendo.io.Pendo; an analytics vendor
// that no registry serves). Starting a session installs the SDK's crash handler (sdk/pendo/io/crash/CrashHandler, the
// project's copy) once per process, as the SDK does; tracked events are queued in memory for the session.
package sdk.pendo.io

import sdk.pendo.io.crash.CrashHandler
import java.util.Collections

object Pendo {

    private var crashHandler: CrashHandler? = null

    /** The visitor of the running session, null before one starts. */
    var visitorId: String? = null
        private set

    /** Events tracked in this session, oldest first, with their properties. */
    val trackedEvents: MutableList<Pair<String, Map<String, Any?>?>> = Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun startSession(visitorId: String?, visitorData: Map<String, Any?>?, accountData: Map<String, Any?>?) {
        if (crashHandler == null) crashHandler = CrashHandler()
        this.visitorId = visitorId
    }

    @JvmStatic
    fun track(event: String, properties: Map<String, Any?>?) {
        trackedEvents.add(event to properties)
    }
}
