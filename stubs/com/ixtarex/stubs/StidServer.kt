// Stand-in for the STID API and its virtual-card server, which can't be had. An HTTP server on 127.0.0.1 (free
// port) with in-memory badges: GET api/v3/uuid?uuid=<badge key>&server=<desfire badge>&AES=<key>&master=<key>
// answers {"UUID", "ServerName"} for a badge registered with those keys (403 when a key is wrong, 404 for an unknown
// badge), ServerName being this server's own address; GET vcards/<UUID> serves the virtual card issued for that UUID.
package com.ixtarex.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID

class StidServer(private val keyAes: String, private val masterKey: String) {

    private class Badge(val desfire: String, val uuid: String, val vcard: String)

    private val badges = Collections.synchronizedMap(mutableMapOf<String, Badge>())
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    /** Registers a badge and issues its virtual card; returns the card. */
    fun addBadge(hidKey: String, desfire: String, holder: String): String {
        val uuid = UUID.randomUUID().toString()
        val vcard = "STID-VCARD;$holder;$uuid"
        badges[hidKey] = Badge(desfire, uuid, vcard)
        return vcard
    }

    fun start(): StidServer {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val (status, body) = when {
            path == "/api/v3/uuid" -> uuid(query)
            path.startsWith("/vcards/") -> {
                val uuid = path.removePrefix("/vcards/")
                badges.values.firstOrNull { it.uuid == uuid }?.let { 200 to it.vcard } ?: (404 to "{\"error\":\"no card\"}")
            }
            else -> 404 to "{\"error\":\"not found\"}"
        }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun uuid(query: Map<String, String>): Pair<Int, String> {
        if (query["AES"] != keyAes || query["master"] != masterKey) return 403 to "{\"error\":\"bad keys\"}"
        val badge = badges[query["uuid"]]
        if (badge == null || badge.desfire != query["server"]) return 404 to "{\"error\":\"unknown badge\"}"
        return 200 to "{\"UUID\":\"${badge.uuid}\",\"ServerName\":\"${baseUrl.trimEnd('/')}\"}"
    }
}
