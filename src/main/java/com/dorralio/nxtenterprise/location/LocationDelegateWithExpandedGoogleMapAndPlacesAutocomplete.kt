/*
 * Adds a Places autocomplete search field to an expanded Google map screen. enterScreen injects
 * the map view before calling super, then styles the search card, hooks the field's lookup and
 * result-click callbacks, and clears the field's focus on touches outside it. Picking a result
 * fetches the place, moves the map to its viewport or point, and sends the address text to the
 * view model. When the query is cleared, the pin location is cached, so later lookups still have a
 * center after the pin is removed.
 */
package com.dorralio.nxtenterprise.location

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.google.android.libraries.places.api.model.Place
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.isInsideView
import com.dorralio.nxtenterprise.customviews.showOrHide
import com.dorralio.nxtenterprise.di.EnterpriseComponent
import com.dorralio.nxtenterprise.location.LsLocationModel.MapState
import com.dorralio.nxtenterprise.location.LsLocationVM.Actions.AddressUpdatedFromMap
import com.dorralio.nxtenterprise.location.LsLocationVM.Actions.InitialLocationSet
import com.dorralio.nxtenterprise.location.autocomplete.PlacesClientHolder
import com.dorralio.nxtenterprise.location.autocomplete.SearchEditTextWithPlacesAutocomplete
import com.dorralio.nxtenterprise.lsstyles.applyShadow
import com.dorralio.nxtenterprise.lsstyles.color.constantGradient
import com.dorralio.nxtenterprise.lsstyles.getLargeShadow
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import javax.inject.Inject

/**
 * Similar to LocationDelegateWithExpandedGoogleMap, but supports autocomplete.
 */
abstract class LocationDelegateWithExpandedGoogleMapAndPlacesAutocomplete(vm: LsLocationVM, activity: Activity) : LocationDelegateWithExpandedGoogleMap(vm, activity, null) {
    @Inject
    override lateinit var mapView: LsGoogleMapView

    abstract fun getMapLayout(): View?

    private var cachedPinLocation: Location? = null

    /**
     * An establishment with a name gives the name-and-address string resource, for example a
     * café's name plus its street address. An establishment with a null name, or any other place
     * type, falls through to the address alone, which becomes empty when the address is null.
     */
    private fun addressWithName(place: Place): String {
        return when {
            place.types?.contains(Place.Type.ESTABLISHMENT) == true -> {
                place.name?.let {
                    activity.getString(R.string.place_name_and_address, it, place.address.orEmpty())
                }
            }
            else -> null
        } ?: place.address.orEmpty()
    }

    /**
     * Runs the callback at once, so back navigation is not held for any work.
     */
    override fun beforeNavigatingBack(cb: () -> Unit) {
        cb()
    }

    /**
     * This is a suspend function, so it must run in a coroutine; here it is launched on the main
     * thread from the result-click handler.
     */
    suspend fun centerMapViewOnPlace(placeId: String) {
        // These fields are all the lookup asks for: the viewport and coordinates move the camera,
        // and the name, address and types feed addressWithName.
        val fields = listOf(
            Place.Field.VIEWPORT,
            Place.Field.LAT_LNG,
            Place.Field.ADDRESS,
            Place.Field.NAME,
            Place.Field.TYPES
        )
        PlacesClientHolder.getPlace(placeId, fields).doIfSuccessful {
            it.latLng?.let { latLng ->
                if (it.viewport != null) {
                    mapView.showLocationWithRect(
                        LocationWithRect.fromGoogleModels(it.viewport!!, latLng)
                    )
                } else {
                    mapView.centerAtPosition(Location.from(latLng))
                }

                // Map tiles are turned on only when the place has coordinates.
                mapView.alterConfig { it.copy(mapTilesVisible = true) }
            }

            // The address update is sent even when the place has no coordinates.
            vm.handleActions(AddressUpdatedFromMap(addressWithName(it)))
        }
    }

    override fun displayMapStateExpanded(mapState: MapState) {
        super.displayMapStateExpanded(mapState)
        // The search field is visible only in MapStateEnabled.
        root?.findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view)?.showOrHide(mapState == MapState.MapStateEnabled)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun enterScreen() {
        // mapView is a lateinit filled by this injection, so the injection has to run before any
        // code reads mapView.
        EnterpriseComponent.instance.inject(this)

        super.enterScreen()

        root?.apply {
            findViewById<FrameLayout>(R.id.autocomplete_card)?.let {
                theme.colors.surface(0).constantGradient().apply {
                    cornerRadius = 4.dpToPx().toFloat()
                    it.background = this
                }

                it.applyShadow(getLargeShadow(it.context))
            }

            // A lookup centers on the current pin first, then the cached pin, then the last known
            // location. For a blank query, the current pin is cached before clearLocation removes
            // it, so the next lookup can still center there.
            findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view)?.let { autocompleteView ->
                autocompleteView.beforeLookup = {
                    autocompleteView.centerLocation =
                        vm.model.mapModel.lastPinLocation.data ?: cachedPinLocation ?: vm.model.lastLocation.data


                    if (it.isBlank()) {
                        vm.model.mapModel.lastPinLocation.data?.let { lastLoc ->
                            cachedPinLocation = lastLoc
                        }

                        mapView.clearLocation()
                    }
                }

                autocompleteView.onAutocompleteResultClicked = {
                    launchCoroutineOnMain {
                        centerMapViewOnPlace(it.placeId)
                    }
                }

                // The pre-draw listener fires once. Before the first frame it sets the hint and
                // drops focus, then unregisters itself, using the view's current observer if the
                // captured one is no longer alive.
                val viewTreeObserver = autocompleteView.viewTreeObserver
                viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            autocompleteView.setHint(R.string.enter_address)
                            autocompleteView.removeFocus()
                            if (viewTreeObserver.isAlive) {
                                viewTreeObserver.removeOnPreDrawListener(this)
                            } else {
                                autocompleteView.viewTreeObserver.removeOnPreDrawListener(this)
                            }
                            // Returning true lets the pending draw go ahead.
                            return true
                        }
                    }
                )
            }

            // Only ACTION_DOWN outside the search field clears its focus, and returning false
            // leaves the touch unconsumed for the views beneath.
            findViewById<FrameLayout>(R.id.touch_interceptor).setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && !event.isInsideView(root?.findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view))) {
                    root?.findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view)?.removeFocus()
                }
                false
            }

            // Focus is parked on this holder so the search field does not start focused.
            findViewById<FrameLayout>(R.id.focus_holder).requestFocus()
        }
    }

    override fun setAddressText(text: String) {
        // Blank text is ignored so it never wipes what the field already shows.
        if (text.isBlank()) return

        root?.findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view)?.setText(text)
    }

    fun getAutocompleteText(): String? {
        // Reads through getMapLayout rather than root, and returns null when either the layout or
        // the field is missing.
        return getMapLayout()?.findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view)?.getText()
    }

    fun setData(data: LocationAndAddress) {
        vm.handleActions(InitialLocationSet)

        data.address?.let { address ->
            root?.findViewById<SearchEditTextWithPlacesAutocomplete>(R.id.autocomplete_view)?.apply {
                // Posting delays setText and the camera move below until each view handles its
                // queued messages, after the current layout pass.
                post { setText(address) }
            }
        }

        mapView.post { mapView.centerAtPosition(data.coordinates) }
    }

    override val centerCardView: View?
        get() = root?.findViewById<FrameLayout>(R.id.center_on_user_card_clickable_area)

    override val expandedMapRect: Rect?
        get() = null

    override val addressCardViewWrapper: View?
        get() = null

    override val mapFrame: ViewGroup?
        get() = root?.findViewById<FrameLayout>(R.id.map_frame)
}
