// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): the
// config is an in-memory map that nothing fills from a server, so a fetch activates nothing and
// every flag reads as Firebase's default for a missing key (false).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val active: MutableMap<String, String> = mutableMapOf()
    private val fetched: MutableMap<String, String> = mutableMapOf()

    /** Moves the fetched values into the active ones; true when anything changed. */
    fun fetchAndActivate(): Task<Boolean> {
        val changed = fetched.isNotEmpty() && fetched != active
        active.putAll(fetched)
        return Tasks.forResult(changed)
    }

    fun getBoolean(key: String): Boolean = active[key]?.toBoolean() ?: false

    companion object {
        private val sharedInstance by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = sharedInstance
    }
}
