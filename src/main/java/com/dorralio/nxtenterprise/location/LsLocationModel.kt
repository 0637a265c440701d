/*
 * Holds the location screen's state: plain flags, reactive subjects for expansion, address,
 * permission and map state, and card visibility derived from them with map and and. The nested map
 * state drives the location toggle and is stored as lowercase strings through a Moshi adapter.
 * getLocationOrNull gives the pin location only while the map is enabled.
 */
package com.dorralio.nxtenterprise.location

import com.zensarix.reactive.MultiSubject
import com.zensarix.reactive.Subject
import com.zensarix.reactive.and
import com.zensarix.reactive.map
import com.dorralio.nxtenterprise.customviews.baseui.LsToggle
import com.dorralio.nxtenterprise.displayui.Model
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

data class LsLocationModel(
        /*
        Data classes need at least one member. This keeps the notation and comparisons of
        <ModelName>(param1, param2, ...) -> <ModelName>()
         */
        @Transient
        val dummyMemberForDataClass: Unit = Unit
) : Model {
    var mapHasCenteredOnUser: Boolean = false
    var pinWillBeShown: Boolean = false

    /**
     * Defaults to collapsed and an empty address, which the card flags below read as hidden.
     */
    val mapExpanded: MultiSubject<Boolean> = MultiSubject<Boolean>().apply { pushIfEmpty(false) }
    val address: MultiSubject<String> = MultiSubject<String>().apply { pushIfEmpty("") }
    val lastLocation: Subject<Location> = Subject()
    val mapModel = LsGoogleMapModel()
    val locationGloballyEnabled: MultiSubject<Boolean> = MultiSubject()
    val mapState: MultiSubject<MapState> = MultiSubject()
    /**
     * True only when the address is not blank, the map is expanded and the state is
     * MapStateEnabled; an address of "   " keeps the card hidden even when expanded.
     */
    val addressCardShown = address.map { it.isNotBlank() }.and(mapExpanded).and(mapState.map { it == MapState.MapStateEnabled })
    val centerCardShown = mapExpanded.and(mapState.map { it == MapState.MapStateEnabled })

    var togglePositionIfLocationPermitted = true
    val hasLocationPermission: MultiSubject<Boolean> = MultiSubject<Boolean>()

    var mapShouldAnimate: Boolean = true
    /**
     * Location is usable only when both the device-wide setting and the app permission are true.
     */
    val canUseLocation = locationGloballyEnabled.and(hasLocationPermission)

    fun getLocationOrNull(): Location? {
        // Any state other than enabled yields null, even if a pin location was stored earlier.
        return if (mapState.data == MapState.MapStateEnabled) mapModel.lastPinLocation.data else null
    }
    override fun unsubscribeAll() {
        lastLocation.unsubscribeAll()
        locationGloballyEnabled.unsubscribeAll()
        mapState.unsubscribeAll()
        hasLocationPermission.unsubscribeAll()

        canUseLocation.unsubscribeAll()
        addressCardShown.unsubscribeAll()
        centerCardShown.unsubscribeAll()

        address.unsubscribeAll()
        mapExpanded.unsubscribeAll()
    }

    // State of the location map, also shown by the location toggle
    sealed class MapState {
        object MapStateLocationGloballyDisabled : MapState()
        object MapStateLocationDisabledForApp : MapState()
        object MapStateLocationDisabledForAppDontAskAgain : MapState()
        object MapStateToggledOff : MapState()
        object MapStateEnabled : MapState()

        /**
         * The three disabled states all show the toggle as Disabled; only enabled and toggled off
         * map to On and Off.
         */
        fun getToggleState(): LsToggle.State {
            return when (this) {
                is MapStateEnabled -> LsToggle.State.On
                is MapStateToggledOff -> LsToggle.State.Off
                else -> LsToggle.State.Disabled
            }
        }

        /**
         * Unknown strings decode as globally disabled; that state encodes as
         * "mapgloballydisabled", which reaches the same fallback, so all five states round-trip.
         */
        class MoshiAdapter {
            @FromJson
            fun fromJson(s: String) =
                    when (s) {
                        "mapstateenabled" -> MapStateEnabled
                        "mapstatetoggledoff" -> MapStateToggledOff
                        "mapstatelocationdisabledforapp" -> MapStateLocationDisabledForApp
                        "dontaskagain" -> MapStateLocationDisabledForAppDontAskAgain
                        else -> MapStateLocationGloballyDisabled
                    }

            @ToJson
            fun toJson(mapState: MapState) =
                    when (mapState) {
                        is MapStateEnabled -> "mapstateenabled"
                        is MapStateToggledOff -> "mapstatetoggledoff"
                        is MapStateLocationDisabledForApp -> "mapstatelocationdisabledforapp"
                        is MapStateLocationDisabledForAppDontAskAgain -> "dontaskagain"
                        else -> "mapgloballydisabled"
                    }
        }
    }
}
