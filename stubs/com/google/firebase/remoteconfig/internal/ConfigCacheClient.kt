// Stand-in for Firebase Remote Config's ConfigCacheClient (firebase-config, not served): the cache of one config
// container, kept in memory. A put hands the container to ConfigCacheContinuation (the project's copy of the
// SDK's continuation, com.brilatix.modules.splash.view), which makes it the cached one, as the SDK does after its
// disk write.
package com.google.firebase.remoteconfig.internal

import com.brilatix.modules.splash.view.ConfigCacheContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class ConfigCacheClient(private val executor: Executor) {
    /** The cached container, null until one is put. */
    var cachedContainerTask: Task<ConfigContainer>? = null

    fun put(container: ConfigContainer): Task<ConfigContainer> =
        Tasks.forResult<Void>(null).onSuccessTask(executor, ConfigCacheContinuation(this, true, container))
}
