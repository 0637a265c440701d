/*
 * Collects the shared services the session needs, built from the Application. Constructing it
 * registers an activity lifecycle callback, opens SharedPreferences-backed storage and sets
 * defaults for images, dates, backoff, coroutine contexts, theme and alerts. Most members are vars
 * that callers can replace. The Retrofit services are created lazily on first access, and
 * enterpriseRequests builds a new request object from the current storage, secureStorage and
 * permissionsService on each call.
 */
package com.dorralio.nxtenterprise.lsmodules

import android.app.Application
import android.content.Context
import com.dorralio.nxtenterprise.LsBackoffPolicy
import com.dorralio.nxtenterprise.LsMoshiAdapter
import com.dorralio.nxtenterprise.db.EnterpriseRepository
import com.dorralio.nxtenterprise.displayui.AlertDisplayer
import com.dorralio.nxtenterprise.displayui.RealAlertDisplayer
import com.dorralio.nxtenterprise.lsstyles.LsTheme
import com.dorralio.nxtenterprise.media.GlideImageLoader
import com.dorralio.nxtenterprise.media.LsImageLoader
import com.dorralio.nxtenterprise.network.ActualEnterpriseRequests
import com.dorralio.nxtenterprise.network.EnterpriseRequests
import com.dorralio.nxtenterprise.network.LsRestAdapterNxt
import com.dorralio.nxtenterprise.network.PermissionsService
import com.dorralio.nxtenterprise.notifications.AccountService
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 *   the dependencies used by the app session. They should exist regardless of LsModules
 */
class EnterpriseDependencies(val application: Application) {
    companion object {
        const val USER_ID = "USER_ID"
    }
    /**
     * Nothing in this class assigns it, so it must be set from outside before the first read.
     */
    lateinit var enterpriseRepository: EnterpriseRepository

    lateinit var secureStorage : LsSecuredStorage

    val lifecycleManager = LsActivityLifeCycleCallback()

    /**
     * Runs after lifecycleManager's initializer because Kotlin initializes in declaration order;
     * placed above that line, the field would still be null here.
     */
    init {
        application.registerActivityLifecycleCallbacks(lifecycleManager)
    }

    var imageLoader: LsImageLoader = GlideImageLoader()

    // TODO: make settable
    val permissionsService by lazy {
        LsRestAdapterNxt.baseRetrofit.create(PermissionsService::class.java)
    }

    /**
     * Unlike permissionsService, this builds its own Retrofit instance with a new client from
     * baseClientBuilder instead of reusing baseRetrofit.
     */
    val accountService by lazy {
        LsRestAdapterNxt.baseRetrofitBuilder(LsRestAdapterNxt.baseUrl)
            .client(LsRestAdapterNxt.baseClientBuilder().build())
            .build()
            .create(AccountService::class.java)
    }

    val moshiAdapter = LsMoshiAdapter()

    /**
     * The lambda reads the properties at call time, so replacing storage or secureStorage affects
     * every later result; invoking it before secureStorage is set throws.
     */
    var enterpriseRequests: () -> EnterpriseRequests = {
        ActualEnterpriseRequests(storage, secureStorage, permissionsService, moshiAdapter)
    }

    var storage: LsStorage = SharedPrefsStorage(application.getSharedPreferences("LS_SHARED_PREFERENCES", Context.MODE_PRIVATE))

    var dateHelper: TimeAndDate = TimeAndDateImp(application)

    var defaultBackoffPolicy = LsBackoffPolicy.standard

    //always use main coroutine scope by default
    var defaultCoroutineContext : CoroutineContext = Dispatchers.Main

    //always use io dispatcher by default
    var ioDispatcher : CoroutineContext = Dispatchers.IO

    var currentTheme = LsTheme.default

    var alertDisplayer : AlertDisplayer = RealAlertDisplayer
}
