// Stand-in for the enterprise library's REST server (the host behind LsRestAdapterNxt.baseUrl):
// serves api/v1/permissions, api/v1/enterprises, api/v1/accounts/devices, the tip and
// conversation media files (GET, and multipart POST uploads) and the place search behind the
// Places stand-in (api/v1/places) from memory on 127.0.0.1; point LsRestAdapterNxt.baseUrl (and
// Places.serverUrl) at baseUrl to use it.
package com.dorralio.enterprisebackend

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartReader
import okio.Buffer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EnterpriseBackend : Closeable {
    data class Enterprise(val id: String, val name: String)
    data class Device(val token: String, val osType: String, val appKind: String, val appVersion: String)
    class Account(val permissions: List<String>, val enterprise: Enterprise?) {
        val devices: MutableList<Device> = CopyOnWriteArrayList()
    }

    /** Accounts by auth token. */
    val accounts: MutableMap<String, Account> = ConcurrentHashMap()

    class MediaFile(val contentType: String, val bytes: ByteArray)

    /**
     * Media files by path below api/v1: "tips/{tipId}/media/{mediaId}" or
     * "connect/conversations/{id}/media/{mediaId}"; a thumbnail request gets the file itself.
     */
    val media: MutableMap<String, MediaFile> = ConcurrentHashMap()

    data class KnownPlace(val id: String, val name: String, val address: String, val lat: Double, val lng: Double, val types: List<String> = emptyList())

    /** The places that the place search answers from. */
    val places: MutableList<KnownPlace> = CopyOnWriteArrayList()

    /** "METHOD path" of every request served, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    private val moshi = Moshi.Builder().build()
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val anyAdapter = moshi.adapter(Any::class.java)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/api/v1/permissions") { serve(it, "GET") { account, _ -> 200 to account.permissions.map { p -> mapOf("action" to p) } } }
        createContext("/api/v1/enterprises") {
            serve(it, "GET") { account, _ ->
                account.enterprise?.let { e -> 200 to mapOf("enterprise" to mapOf("id" to e.id, "name" to e.name)) } ?: (404 to null)
            }
        }
        createContext("/api/v1/accounts/devices") { serve(it, "POST") { account, body -> registerDevice(account, body) } }
        createContext("/api/v1/tips/", ::serveMedia)
        createContext("/api/v1/connect/", ::serveMedia)
        createContext("/api/v1/places", ::servePlaces)
    }

    val baseUrl: HttpUrl
        get() = "http://127.0.0.1:${server.address.port}/".toHttpUrl()

    fun start(): EnterpriseBackend = apply { server.start() }

    override fun close() = server.stop(0)

    private fun registerDevice(account: Account, body: String): Pair<Int, Any?> {
        val json = runCatching { mapAdapter.fromJson(body) }.getOrNull() ?: return 400 to null
        val fields = listOf("token", "osType", "appKind", "appVersion").map { json[it] as? String ?: return 400 to null }
        account.devices.add(Device(fields[0], fields[1], fields[2], fields[3]))
        return 201 to null
    }

    /** GET answers a stored file; POST {owner}/media stores each "files" part of a multipart body under a new id. */
    private fun serveMedia(exchange: HttpExchange) = exchange.use {
        requests.add("${it.requestMethod} ${it.requestURI.path}")
        val path = it.requestURI.path.removePrefix("/api/v1/").removeSuffix("/thumbnail")
        val file = media[path]
        val contentType = it.requestHeaders.getFirst("Content-Type")
        when {
            it.requestHeaders.getFirst("X-Auth-Token")?.let(accounts::get) == null -> it.sendResponseHeaders(401, -1)
            it.requestMethod == "GET" && file != null -> {
                it.responseHeaders.add("Content-Type", file.contentType)
                it.sendResponseHeaders(200, file.bytes.size.toLong())
                it.responseBody.write(file.bytes)
            }
            it.requestMethod == "POST" && path.endsWith("/media") && contentType?.startsWith("multipart/") == true -> {
                val ids = storeUploads(path, contentType, it.requestBody.readBytes())
                val bytes = anyAdapter.toJson(mapOf("mediaIds" to ids)).toByteArray()
                it.responseHeaders.add("Content-Type", "application/json")
                it.sendResponseHeaders(201, bytes.size.toLong())
                it.responseBody.write(bytes)
            }
            else -> it.sendResponseHeaders(404, -1)
        }
    }

    /**
     * GET places/autocomplete?input=&bias=south,west,north,east: the places whose name or address
     * holds the input, those inside the bias box first; GET places/{id}: one place. 403 without a key.
     */
    private fun servePlaces(exchange: HttpExchange) = exchange.use {
        requests.add("${it.requestMethod} ${it.requestURI.path}")
        val query = it.requestURI.rawQuery.orEmpty().split("&").filter { p -> "=" in p }
            .associate { p -> p.substringBefore("=") to URLDecoder.decode(p.substringAfter("="), "UTF-8") }
        val id = it.requestURI.path.removePrefix("/api/v1/places").trim('/')
        val (status, payload) = when {
            it.requestMethod != "GET" -> 405 to null
            query["key"].isNullOrEmpty() -> 403 to null
            id == "autocomplete" -> {
                val input = query["input"].orEmpty()
                val box = query["bias"]?.split(",")?.mapNotNull(String::toDoubleOrNull)?.takeIf { b -> b.size == 4 }
                200 to places.filter { p -> p.name.contains(input, true) || p.address.contains(input, true) }
                    .sortedBy { p -> if (box != null && p.lat in box[0]..box[2] && p.lng in box[1]..box[3]) 0 else 1 }
                    .map(::placeJson)
            }
            else -> places.firstOrNull { p -> p.id == id }?.let { p -> 200 to placeJson(p) } ?: (404 to null)
        }
        respond(it, status, payload)
    }

    private fun placeJson(p: KnownPlace) = mapOf("id" to p.id, "name" to p.name, "address" to p.address, "lat" to p.lat, "lng" to p.lng, "types" to p.types)

    private fun storeUploads(ownerPath: String, contentType: String, body: ByteArray): List<String> {
        val boundary = contentType.substringAfter("boundary=").trim('"')
        val ids = mutableListOf<String>()
        MultipartReader(Buffer().write(body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                if (part.headers["Content-Disposition"]?.contains("name=\"files\"") != true) continue
                val id = "m${media.size + 1}"
                media["$ownerPath/$id"] = MediaFile(part.headers["Content-Type"] ?: "application/octet-stream", part.body.readByteArray())
                ids.add(id)
            }
        }
        return ids
    }

    private fun serve(exchange: HttpExchange, method: String, answer: (Account, String) -> Pair<Int, Any?>) {
        exchange.use {
            requests.add("${it.requestMethod} ${it.requestURI.path}")
            val account = it.requestHeaders.getFirst("X-Auth-Token")?.let(accounts::get)
            val (status, payload) = when {
                it.requestMethod != method -> 405 to null
                account == null -> 401 to null
                else -> answer(account, it.requestBody.bufferedReader().readText())
            }
            respond(it, status, payload)
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, payload: Any?) {
        val bytes = payload?.let { p -> anyAdapter.toJson(p).toByteArray() }
        if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { b -> exchange.responseBody.write(b) }
    }
}
