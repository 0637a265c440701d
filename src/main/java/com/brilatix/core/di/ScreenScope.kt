package com.brilatix.core.di

import javax.inject.Scope

/**
 * One instance per screen: the scope of the screens' components, which depend on the app's singleton component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenScope
