/*
 * Dagger module that gives the enterprise-scoped graph the Application passed to its constructor.
 */
package com.dorralio.nxtenterprise.di

import android.app.Application
import com.zensarix.androidannotations.OpenForTesting
import dagger.Module
import dagger.Provides

@OpenForTesting
@Module
class EnterpriseDaggerModule(private val app: Application) {
    @EnterpriseScope
    @Provides
    fun provideApp(): Application {
        return app
    }
}
