package com.brilatix.app

import android.app.Application

/**
 * The application: every screen reaches the app's shared objects through it.
 */
class HqoApplication : Application()
