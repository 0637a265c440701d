/*
 * Maps a service or mini-app name to the drawable resource for its icon, and returns null for
 * names it does not know. Several names share one icon.
 */
package com.brilatix.utils.gecinaiconsprovider

import com.brilatix.R
import com.brilatix.core.services.GecinaIconsProvider

import javax.inject.Inject

class GecinaIconsProviderImpl @Inject constructor() : GecinaIconsProvider {

    /**
     * Names are trimmed, then matched exactly and case-sensitively. For example, " Colis " becomes
     * "Colis" and gives ic_gecina_colis, but "colis" gives null.
     */
    override fun getIcon(name: String): Int? =
            when (name.trim()) {
                SPOTLIGHT_TAB, "Amenities" -> R.drawable.ic_gecina_bureau
                "YouFirst Manager" -> R.drawable.ic_gecina_youfirst_manager
                "Visitor Registration", "Visitor Registration MiniApp" -> R.drawable.ic_gecina_gestion_visiteurs
                "Maintenance", "Service Requests MiniApp", "SamFM" -> R.drawable.ic_gecina_maintenance
                "Conciergerie" -> R.drawable.ic_gecina_conciergerie
                "Casiers", "Colis" -> R.drawable.ic_gecina_colis
                "Badge" -> R.drawable.ic_gecina_badge
                "Salle de sport" -> R.drawable.ic_gecina_salle_de_sport
                "Salle de réunion", "Resource Booking MiniApp" -> R.drawable.ic_gecina_salle_de_r_union
                "Frigo connectés", "Restaurant", "YouFirst café" -> R.drawable.ic_gecina_youfirst_caf__and_frigo
                "Parking", "Bepark" -> R.drawable.ic_gecina_autopartage
                "Transport" -> R.drawable.ic_gecina_transport
                else -> null
            }

    companion object {
        /**
         * Kept as a constant so callers can use the same spotlight key that getIcon matches.
         */
        const val SPOTLIGHT_TAB = "Spotlight tab"
    }
}
