/*
 * Pairs a screen with its activity and supplies the screen's view from an LRU cache keyed by
 * vmHashCode, inflating the layout on a miss.
 */
package com.dorralio.nxtenterprise.displayui

import android.app.Activity
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View

data class ScreenAndView(
    val screen: Screen<*, *>,
    val activity: Activity
) {
    private fun tryCache(cache: LruCache<Int, View>): View? {
        return cache[screen.vmHashCode]
    }

    fun getView(cache: LruCache<Int, View>): View? {
        val cachedView = tryCache(cache)
        val view = cachedView ?: LayoutInflater.from(activity).inflate(screen.layout, null)
        // The put also runs on a cache hit and stores the same view again.
        cache.put(screen.vmHashCode, view)
        return view
    }
}
