// Stand-in for the Google Places web API's nearby search (maps/api/place/nearbysearch/json, not
// reachable here): an HTTP server on 127.0.0.1 with in-memory places. It answers the places whose
// type is among the asked `types` and whose name matches one of the `|`-separated `name` words,
// nearest to `location` first (rankby=distance), and REQUEST_DENIED without a key. The safety map
// reaches it through its base-URL setting (GoogleMapApiRestAdapter.PK_BASE_URL).
package com.dorralio.stubs.placesapi

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class PlacesApiServer {
    data class KnownPlace(val name: String, val vicinity: String, val type: String, val lat: Double, val lng: Double)

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val places = CopyOnWriteArrayList<KnownPlace>()
    /** The decoded query parameters of each request. */
    val queries = CopyOnWriteArrayList<Map<String, String>>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/maps/api/place/nearbysearch/json") { exchange -> nearby(exchange) }
    }

    fun start(): PlacesApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun nearby(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        queries.add(query)
        val body = JsonObject()
        val location = query["location"]?.split(",")?.map { it.toDouble() }
        if (query["key"].isNullOrEmpty() || location == null) {
            body.addProperty("status", "REQUEST_DENIED")
            body.add("results", JsonArray())
        } else {
            val types = query["types"].orEmpty().split(",")
            val names = query["name"].orEmpty().split("|").filter { it.isNotEmpty() }
            val found = places.filter { p -> p.type in types && (names.isEmpty() || names.any { p.name.contains(it, ignoreCase = true) }) }
                .sortedBy { (it.lat - location[0]) * (it.lat - location[0]) + (it.lng - location[1]) * (it.lng - location[1]) }
            body.addProperty("status", if (found.isEmpty()) "ZERO_RESULTS" else "OK")
            body.add("results", JsonArray().apply {
                found.forEach { p ->
                    add(JsonObject().apply {
                        addProperty("name", p.name)
                        addProperty("vicinity", p.vicinity)
                        addProperty("icon", "${url}icons/${p.type}.png")
                        add("types", JsonArray().apply { add(p.type) })
                        add("geometry", JsonObject().apply {
                            add("location", JsonObject().apply { addProperty("lat", p.lat); addProperty("lng", p.lng) })
                        })
                    })
                }
            })
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
