/*
 * The Callable reads and parses nothing until it is invoked, so the work runs on whichever thread
 * calls it, once per call.
 */
package com.brilatix.utils.homescreenconfigprovider

import android.content.Context
import com.brilatix.R
import com.brilatix.entities.homecontent.config.HomeContentConfigEntity
import com.google.gson.Gson
import java.util.concurrent.Callable

/** Reads the home-screen configuration that the app bundles (res/raw/home_content_config.json). */
fun homeContentCallable(context: Context): Callable<HomeContentConfigEntity> = Callable {
    // use closes the reader, and with it the raw resource stream, even when parsing throws.
    context.resources.openRawResource(R.raw.home_content_config).reader().use {
        Gson().fromJson(it, HomeContentConfigEntity::class.java)
    }
}
