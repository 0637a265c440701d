/*
 * Robolectric tests for the safety map: the layer picker on SafeMapActivity, and the building,
 * geofence and safety-places layers. A nested map fragment subclass collects what layers report
 * through onMapLayerChange. fakeMap builds dynamic proxies for the map and its projection, so code
 * that reads the visible region sees a fixed box from 0,1 to 2,3. Each test starts a session from
 * SafetyTestBase, fills the server's data, runs a layer and waits with await.
 */
package com.dorralio.safetymap

import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.livesafesdk.SafetyTestBase
import com.dorralio.safetymap.layers.GeofenceMapLayer
import com.dorralio.safetymap.layers.MapLayer
import com.dorralio.safetymap.layers.building.BuildingLayer
import com.dorralio.safetymap.layers.geofence.Geofence
import com.dorralio.safetymap.layers.safetyplaces.SafetyPlacesMapLayer
import com.dorralio.safetymap.layers.safetyplaces.SafetyPlacesWebService
import com.dorralio.safetymap.rest.GoogleMapApiRestAdapter
import com.dorralio.stubs.placesapi.PlacesApiServer
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SafetyMapTest : SafetyTestBase() {

    /** The map fragment as the layers see it; records what they hand it. */
    class RecordingMap : SafetyMapFragment() {
        val places = mutableListOf<Place>()
        val geofences = mutableListOf<Geofence>()
        /**
         * Both overloads append, so repeated reports add up; tests count entries to see whether a
         * refetch handed on anything new.
         */
        override fun onMapLayerChange(layer: MapLayer<*>, markers: List<Place>) { places += markers }
        override fun onMapLayerChange(mapLayer: GeofenceMapLayer, geofences: List<Geofence>) { this.geofences += geofences }
    }

    /**
     * Southwest 0,1 and northeast 2,3; used as the visible region and passed to onShow.
     */
    private val bounds = LatLngBounds(LatLng(0.0, 1.0), LatLng(2.0, 3.0))

    /** A device-like map: draws nothing, shows [bounds]. */
    private fun fakeMap(): com.androidmapsextensions.GoogleMap {
        // Answers only getVisibleRegion, with corners taken from bounds: near-left 0,1, near-right
        // 0,3, far-left 2,1 and far-right 2,3. Every other method returns null.
        val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IProjectionDelegate::class.java)) { _, m, _ ->
            if (m.name == "getVisibleRegion") VisibleRegion(bounds.southwest, LatLng(0.0, 3.0), LatLng(2.0, 1.0), bounds.northeast, bounds) else null
        }
        // Projection's constructor taking the delegate is not public, so reflection opens it.
        val projection = Projection::class.java.getDeclaredConstructor(IProjectionDelegate::class.java)
            .apply { isAccessible = true }.newInstance(delegate)
        // Answers only getProjection and returns null for every other call, so nothing is drawn.
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(com.androidmapsextensions.GoogleMap::class.java)) { _, m, _ ->
            if (m.name == "getProjection") projection else null
        } as com.androidmapsextensions.GoogleMap
    }

    // The map opens with the four default layers in the picker; tapping one hides it
    // and the choice is kept.
    @Test
    fun mapShowsDefaultLayersAndPickerKeepsChoice() {
        startSession()
        val activity = Robolectric.buildActivity(SafeMapActivity::class.java, SafeMapActivity.createIntent(app, null)).setup().get()
        val container = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as SafeMapContainerFragment
        val map = container.childFragmentManager.findFragmentById(R.id.safetyMapFrame) as SafetyMapFragment
        // The map is replaced by fakeMap before onMapReady is called by hand, so the container
        // reads the fixed region.
        map.googleMap = fakeMap()
        container.onMapReady()

        val list = activity.findViewById<RecyclerView>(R.id.safeMap_list_layers)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("Recent reports", (list.findViewHolderForAdapterPosition(0) as LayersAdapter.ViewHolder).tvName.text)
        // Tapping position 1 deselects Safety places. Fresh MapLayerStore instances read the
        // choice back, showing it outlives the adapter.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertFalse(MapLayerStore(app).isLayerSelected("Safety places"))
        assertTrue(MapLayerStore(app).isLayerSelected("Recent reports"))
    }

    // The organization's places come back as pins with directions, the icon
    // chosen by place type.
    @Test
    fun orgPlacesLayerGivesPlacesWithDirections() {
        startSession()
        // Type 3 gives geofencetypeid3.png and type 9 gives geofencetypeid6.png, as the last
        // assertion checks.
        server.orgPlaces[42] = JsonParser.parseString("""[
            {"placeId":1,"name":"HQ","organizationName":"Org","type":3,"center":{"latitude":1.0,"longitude":2.0},"address":"1 Main St","description":"d"},
            {"placeId":2,"name":"Lab","organizationName":"Org","type":9,"center":{"latitude":1.5,"longitude":2.5},"address":"2 Main St","description":"d"}]""").asJsonArray
        val map = RecordingMap()
        BuildingLayer(app).onShow(map, bounds)
        await { map.places.size == 2 }
        assertEquals(listOf("HQ", "Lab"), map.places.map { it.title })
        assertTrue(map.places.all { it.isDirectionsEnabled })
        assertEquals(listOf("geofencetypeid3.png", "geofencetypeid6.png"), map.places.map { it.iconUrl.substringAfterLast('/') })
    }

    // Geofences are fetched once per layer, colours cleaned, circle or polygon
    // by their coordinates.
    @Test
    fun geofenceLayerFetchesOnceWithCleanColours() {
        startSession()
        // Campus has a radius and no coordinates, so it is a circle; Lot has coordinates, so it is
        // a polygon. Colours with or without # both become opaque ARGB ints, so "00FF00" gives
        // 0xFF00FF00.
        server.geofences[42] = JsonParser.parseString("""[
            {"name":"Campus","color":"00FF00","center":{"latitude":1.0,"longitude":2.0},"radius":50.0},
            {"name":"Lot","color":"#FF0000","center":{"latitude":1.0,"longitude":2.0},
             "coordinates":[{"latitude":0.0,"longitude":0.0},{"latitude":0.0,"longitude":1.0},{"latitude":1.0,"longitude":1.0}]}]""").asJsonArray
        val map = RecordingMap()
        val layer = GeofenceMapLayer(app)
        layer.onShow(map, bounds)
        await { map.geofences.size == 2 }
        assertEquals(listOf(true, false), map.geofences.map { it.isCircle })
        assertEquals(listOf(0xFF00FF00.toInt(), 0xFFFF0000.toInt()), map.geofences.map { it.color })
        // A second onShow on the same layer must not refetch, so one GET matches the geofence
        // path.
        layer.onShow(map, bounds)
        assertEquals(1, server.requests("GET", "users/\\d+/safetymap/geofences").size)
    }

    // The nearby search goes to the Places stand-in around the region's
    // center with the app's key, also on a decimal-comma locale; new places only are handed on,
    // and a hidden layer stops refetching.
    @Test
    fun safetyPlacesLayerSearchesAroundTheCenter() {
        startSession()
        val places = PlacesApiServer().start()
        val locale = Locale.getDefault()
        try {
            // The German locale writes decimals with a comma, yet the location parameter must
            // still read 1.000000,2.000000.
            Locale.setDefault(Locale.GERMANY)
            // Stored under PK_BASE_URL in default preferences, so the adapter calls the local
            // Places server.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(GoogleMapApiRestAdapter.PK_BASE_URL, places.url).commit()
            places.places += PlacesApiServer.KnownPlace("City Hospital", "5 Elm St", "hospital", 1.1, 2.0)
            places.places += PlacesApiServer.KnownPlace("Police Station 4", "9 Oak St", "police", 1.0, 2.05)
            places.places += PlacesApiServer.KnownPlace("Cafe", "1 Elm St", "cafe", 1.0, 2.0)

            var found: List<Place>? = null
            SafetyPlacesWebService(app).fetchSafetyPlaces(LatLng(1.0, 2.0)).subscribe { found = it }
            await { found != null }
            // The cafe is dropped, and the order is Police Station 4, then City Hospital.
            assertEquals(listOf("Police Station 4", "City Hospital"), found!!.map { it.title })
            assertEquals("1.000000,2.000000", places.queries.single()["location"])
            assertEquals("local-places-key", places.queries.single()["key"])

            val map = RecordingMap()
            val layer = SafetyPlacesMapLayer(app)
            // onShow makes the second query and hands on two places. The region change makes a
            // third query, but those same places are not handed on again, so the count stays 2.
            layer.onShow(map, bounds)
            await { map.places.size == 2 }
            layer.onMapRegionChange(map, bounds)
            await { places.queries.size == 3 }
            assertEquals(2, map.places.size)
            layer.onHide()
            // After onHide, a region change makes no query and the count stays 3.
            layer.onMapRegionChange(map, bounds)
            assertEquals(3, places.queries.size)
        } finally {
            // Restores the locale and stops the server even when an assertion fails, so later
            // tests are not affected.
            Locale.setDefault(locale)
            places.stop()
        }
    }
}
