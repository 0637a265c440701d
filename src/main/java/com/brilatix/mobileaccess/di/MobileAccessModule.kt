/*
 * Each @Provides method builds its object from what Dagger already holds (Retrofit, Context, the
 * customizations provider). None carries a scope, so each injection point runs the method again.
 */
package com.brilatix.mobileaccess.di

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.mobileaccess.data.mobileaccess.repositories.MobileAccessRepositoryImpl
import com.brilatix.mobileaccess.data.mobileaccess.services.MobileAccessApiService
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.dallanex.kastlecontroller.DallanexController
import com.dallanex.kastlecontroller.DallanexInterface
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** What the access screens share: the REST repository, location, the support e-mail and the Dallanex SDK. */
@Module
class MobileAccessModule {
    @Provides
    fun provideMobileAccessRepository(retrofit: Retrofit): MobileAccessRepository =
        MobileAccessRepositoryImpl(retrofit.create(MobileAccessApiService::class.java))

    @Provides
    fun provideLocationManager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Contact support writes to the workspace's support address. */
    @Provides
    fun provideContactUsFlowListener(
        context: Context,
        customizations: DefaultModuleCustomizationsProvider
    ): ContactUsFlowListener = object : ContactUsFlowListener {
        // The Context here need not be an Activity, so FLAG_ACTIVITY_NEW_TASK is added; starting
        // an activity from a non-Activity context without it throws.
        override fun onContactSupportPressed() {
            // ACTION_SENDTO with a mailto URI targets e-mail apps only; if none is installed,
            // startActivity throws ActivityNotFoundException.
            context.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${customizations.getSupportEmail}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    @Provides
    fun provideDallanexInterface(context: Context): DallanexInterface = DallanexController.getInstance(context)
}
