package com.brilatix.macmanager.data

import android.app.Activity
import com.brilatix.macmanager.entities.MACResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The phone-credential SDK as the app drives it: set the phone up with an invitation code, keep its
 * credentials in step with the issuer, open the nearest door and send the SDK's logs.
 */
interface MACInterface {
    val isACSInitiateFlow: Boolean

    fun macImplementation(): MacImplementation

    fun startup(onResponse: (MACResponse) -> Unit, onError: (Throwable) -> Unit)

    fun startup(onResponse: (MACResponse) -> Unit, listener: MACResponseListener)

    fun isSetup(): Single<MACResponse>

    fun submitSetupCode(invitationCode: String?): Completable

    fun syncDevice(): Completable

    fun getActiveCredentials(): Single<List<MACResponse>>

    fun openDoor(cardNumber: String): Observable<MACResponse>

    fun startScan()

    fun stopScanning()

    fun isScanning(): Single<MACResponse>

    fun sendLogs(activity: Activity, email: String, subject: String)

    fun clearActiveCredentials()

    fun clearUser()
}
