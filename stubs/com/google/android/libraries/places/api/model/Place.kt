// Stand-in for the Places SDK's Place (see api/Places.kt).
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

data class Place(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val viewport: LatLngBounds? = null,
    val types: List<Type>? = null,
) {
    enum class Field { ID, NAME, ADDRESS, LAT_LNG, VIEWPORT, TYPES }

    enum class Type { ESTABLISHMENT, STREET_ADDRESS, POINT_OF_INTEREST }

    /** This place with only [fields] set, as a fetch that asks for those fields returns it. */
    fun only(fields: List<Field>): Place = Place(
        id = id.takeIf { Field.ID in fields },
        name = name.takeIf { Field.NAME in fields },
        address = address.takeIf { Field.ADDRESS in fields },
        latLng = latLng.takeIf { Field.LAT_LNG in fields },
        viewport = viewport.takeIf { Field.VIEWPORT in fields },
        types = types.takeIf { Field.TYPES in fields },
    )
}
