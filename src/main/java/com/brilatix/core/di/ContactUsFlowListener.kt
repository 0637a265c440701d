package com.brilatix.core.di

/** Starts the app's contact-support flow from a module's error dialog. */
interface ContactUsFlowListener {
    fun onContactSupportPressed()
}
