/*
 * Reverse-geocodes a Location with the platform Geocoder on the Default dispatcher, asking for at
 * most one result and turning any exception into null. Both string helpers reuse getAddress and
 * return null when it finds nothing. One joins all address lines, and the other returns a short
 * street part.
 */
package com.dorralio.nxtenterprise.location

import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.zensarix.androidannotations.OpenForTesting
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OpenForTesting
class LsGeocoder (context: Context) {

    private val geocoder: Geocoder = Geocoder(context, Locale.getDefault())

    @Inject constructor(app: Application) : this(app as Context)


    private fun toSimpleString(address: Address): String {
        return (0..address.maxAddressLineIndex).map { address.getAddressLine(it) }.joinToString("") { it }
    }

    private fun toThoroughFare(address: Address): String {
        return when {
            address.maxAddressLineIndex > -1 -> address.getAddressLine(0).split(", ").first()
            !address.thoroughfare.isNullOrEmpty() && !address.subThoroughfare.isNullOrEmpty() -> address.subThoroughfare + " " + address.thoroughfare
            else -> ""
        }
    }

    suspend fun getAddress(location: Location): Address? {
        return withContext(Dispatchers.Default) {
            try {
                geocoder.getFromLocation(location.latitude, location.longitude, 1).getOrNull(0)
            } catch (e: Exception) {
                null
            }
        }
    }

    suspend fun getFullAddress(location: Location): String? {
        return withContext(Dispatchers.Default) {
            getAddress(location)?.let { toSimpleString(it) }
        }
    }

    suspend fun getThoroughfare(location: Location): String? {
        return withContext(Dispatchers.Default) {
            getAddress(location)?.let {
                toThoroughFare(it)
            }
        }
    }


}
