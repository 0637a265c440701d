/*
 * Holds process-wide session state in a singleton. init builds the EnterpriseDependencies
 * container and the Dagger component, rebuilds the route table and records the module list, so
 * other code can read appDependencies only after it has run. The visible activity is held through
 * a weak reference so the session never keeps it alive. newRegisterPushToken combines the
 * pluggable getPushToken supplier with the account service.
 */
package com.dorralio.nxtenterprise.lsmodules

import android.app.Application
import androidx.annotation.DrawableRes
import com.zensarix.extensions.appVersionName
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.di.DaggerEnterpriseAppComponent
import com.dorralio.nxtenterprise.di.EnterpriseComponent
import com.dorralio.nxtenterprise.di.EnterpriseDaggerModule
import com.dorralio.nxtenterprise.network.RegisterDeviceRequest
import com.dorralio.nxtenterprise.routes.registerNxtenterpriseRouters
import com.dorralio.nxtenterprise.routing.RouteManager
import com.dorralio.nxtenterprise.securestorage.DefaultSecureStorage
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import com.dorralio.nxtenterprise.utils.invokeCatching
import com.dorralio.nxtenterprise.utils.webutils.toCoreResponse
import java.lang.ref.WeakReference

/**
 * These are the singleton dependencies used by the app session. They should exist regardless of LsModules
 */
object AppSession {
    val TAG = AppSession::class.java.simpleName
    /**
     * Assigned only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appDependencies : EnterpriseDependencies
    /**
     * Stays null until a caller sets it; while null, newRegisterPushToken returns an error without
     * any network call.
     */
    var getPushToken: (suspend () -> String?)? = null

    @DrawableRes var clientDrawable: Int? = null

    var listOfModules: List<Module<*>> = emptyList()

    private var activeActivityWeak: WeakReference<LsActivityWrapper<*>>? = null
    /**
     * Returns null both when no activity was set and when the referenced wrapper has already been
     * garbage collected.
     */
    val activityWrapper: LsActivityWrapper<*>?
        get() { return activeActivityWeak?.get() }

    fun setActiveActivity(activityWrapper: LsActivityWrapper<*>?) {
        activeActivityWeak = activityWrapper?.let { WeakReference(it) }
    }

    fun init(app: Application, modules: List<Module<*>> = emptyList()) {
        appDependencies = EnterpriseDependencies(app)
        EnterpriseComponent.instance = DaggerEnterpriseAppComponent.factory().create(app).enterpriseComponentFactory().make(EnterpriseDaggerModule(app))
        // Routes are cleared before registerNxtenterpriseRouters runs, so a repeated init starts
        // from an empty route table.
        RouteManager.clearRoutes()
        listOfModules = modules
        registerNxtenterpriseRouters()

        // secureStorage is lateinit in EnterpriseDependencies, so it must be set here before
        // enterpriseRequests is first invoked.
        appDependencies.secureStorage = DefaultSecureStorage
    }

    suspend fun newRegisterPushToken(authToken: String): CoreResponse<Unit> {
        // A missing supplier and a null token both fall through to the CoreResponse.Error below.
        return getPushToken?.invoke()?.let {
            pushToken ->
            invokeCatching {
                val result = appDependencies.accountService.registerToken(
                    RegisterDeviceRequest(
                        pushToken,
                        appVersion = appDependencies.application.appVersionName()
                    ),
                    authToken
                )
                result.toCoreResponse()
            }
        } ?: CoreResponse.Error("Could not register")

    }

    // Initializes every module and returns the same list
    fun List<Module<*>>.init() = this.apply { this.forEach { it.init() }  }
}
