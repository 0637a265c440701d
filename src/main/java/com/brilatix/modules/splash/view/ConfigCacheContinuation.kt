/*
 * Completes a Remote Config fetch step by handing back the given container as a finished task.
 * When the cache flag is set, it first stores that container as the client's cached task.
 */
package com.brilatix.modules.splash.view

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer

internal class ConfigCacheContinuation(
    val client: ConfigCacheClient,
    val cache: Boolean,
    val container: ConfigContainer
) : SuccessContinuation<Void, ConfigContainer> {
    override fun then(v: Void?): Task<ConfigContainer> {
        if (this.cache) {
            // The client is the lock, so another thread using the same lock never sees the cached
            // task half-replaced.
            synchronized(this.client) {
                this.client.cachedContainerTask = Tasks.forResult(this@ConfigCacheContinuation.container)
            }
        }
        return Tasks.forResult(this.container)
    }
}
