package com.brilatix.app

import android.app.Application

import com.brilatix.app.di.AppComponent
import com.brilatix.app.di.DaggerAppComponent

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application() {

    /**
     * The app's shared objects, built on first use.
     */
    val component: AppComponent by lazy { DaggerAppComponent.factory().create(this) }
}
