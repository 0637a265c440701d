/*
 * Tracks activity lifecycle callbacks to tell whether any activity is started and which activity
 * classes are alive.
 */
package com.dorralio.nxtenterprise.lsmodules

import android.app.Activity
import android.app.Application
import android.os.Bundle

class LsActivityLifeCycleCallback : Application.ActivityLifecycleCallbacks {
    /**
     * Rises on each start and falls on each stop; two starts and one stop leave 1, so
     * isClientAppOpen is true.
     */
    private var count: Int = 0
    /**
     * Simple class names, one per created instance; destroy removes one entry, so duplicates keep
     * a class listed.
     */
    private val createdActivities = mutableListOf<String>()

    fun isClientAppOpen() = count > 0
    fun isActivityCreatedInBackStack(activity: Class<out Activity>) = createdActivities.contains(activity.simpleName)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        createdActivities.add(activity::class.java.simpleName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        createdActivities.remove(activity::class.java.simpleName)
    }

    override fun onActivityStarted(activity: Activity) {
        count += 1
    }

    override fun onActivityStopped(activity: Activity) {
        count -= 1
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
