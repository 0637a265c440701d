/*
 * Hosts a map view in a frame together with a disabled overlay, a no-location message and an
 * address card, all styled from the theme that AppSession currently holds. Initializers run in
 * declaration order, so the layout is inflated in init before attachMap and the findViewById
 * fields run. showLocationOrDisable either hides the overlay and lets a map click toggle the
 * address card, or shows the overlay with its message and content description.
 * startWithoutLocationDelegate starts the map with a fresh view model when no location is
 * supplied.
 */
package com.dorralio.nxtenterprise.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.addViewIdempotent
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.customviews.toggleVisibility
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.LsTheme
import com.dorralio.nxtenterprise.lsstyles.applyStyle

/**
 * A FrameLayout with a google map view hosted inside and an optional address card.
 */
class LsGoogleMapAndAccoutrementsSmall @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val theme: LsTheme
        get() = AppSession.appDependencies.currentTheme


    init {
        LayoutInflater.from(context).inflate(R.layout.google_map_and_accoutrements_small, this, true)
        findViewById<FrameLayout>(R.id.map_disabled_overlay).apply {
            background = theme.colors.mapDisabledGradient
        }

        findViewById<TextView>(R.id.no_location_provided_text).apply {
            applyStyle(theme.textStyles.headline4)
            setTextColor(theme.colors.onSurface(700))
        }


    }

    val mapView : LsGoogleMapView = attachMap()

    val mapFrame: FrameLayout = findViewById<FrameLayout>(R.id.map_frame)
    val disabledOverlay: FrameLayout = findViewById<FrameLayout>(R.id.map_disabled_overlay)
    val noLocationProvidedTextView: TextView = findViewById<TextView>(R.id.no_location_provided_text)


    fun attachMap(): LsGoogleMapView {
        // Reuses the map view held by the activity wrapper when it is an LsGoogleMapView, or
        // creates a new one, then adds it to the map frame through addViewIdempotent.
        val map = AppSession.activityWrapper?.mapView as? LsGoogleMapView ?: LsGoogleMapView(context)
        findViewById<FrameLayout>(R.id.map_frame).addViewIdempotent(map)
        return map
    }

    /**
     * Shows the given location on the map, or the disabled overlay when there is none.
     */
    fun showLocationOrDisable(locationAndAddress: LocationAndAddress?) {
        mapView.showLocationOrDisable(locationAndAddress?.coordinates)
        if (locationAndAddress?.coordinates != null) {
            findViewById<FrameLayout>(R.id.map_disabled_overlay).hide()

            // Assigning replaces any earlier click handler; the card toggles only when an address
            // was supplied with the coordinates.
            mapView.onMapClicked = {
                if(locationAndAddress.address != null) {
                    findViewById<CardView>(R.id.address_card).toggleVisibility()
                }
            }
        } else {
           findViewById<FrameLayout>(R.id.map_disabled_overlay).also {
                it.show()
                it.contentDescription = it.context.getString(R.string.acc_no_location_provided)
               findViewById<TextView>(R.id.no_location_provided_text).setText(R.string.no_location_provided)
           }
        }
        // Card and text styling run in both branches, and the address text is set only when an
        // address is present.
        findViewById<CardView>(R.id.address_card).setCardBackgroundColor(theme.colors.surface(700))
            findViewById<TextView>(R.id.address_text).apply {
                locationAndAddress?.address?.let { text = it }
                applyStyle(theme.textStyles.button)
                setTextColor(theme.colors.onSurface(0))
            }
    }

    fun startWithoutLocationDelegate() {
        // A map is attached only when the frame has no children; the result is not stored, so the
        // next line starts the mapView chosen at construction.
        if (mapFrame.childCount == 0) attachMap()
        mapView.onScreenStarting(LsGoogleMapVM(LsGoogleMapModel()))
    }
}
