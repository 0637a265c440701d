package com.dorralio.nxtenterprise.di

import javax.inject.Scope

/** The scope of [EnterpriseComponent]: one instance per component. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EnterpriseScope
