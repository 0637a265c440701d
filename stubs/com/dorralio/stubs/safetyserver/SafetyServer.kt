// Stand-in for the safety SDK's REST server (the ZensaRix platform, not available): a small HTTP
// server on 127.0.0.1 that serves the paths the SDK's web services call (users and their phones,
// verified by a code "texted" to sentPhoneCodes, organizations,
// event types, events with media and messages, broadcasts and check-ins, location, push
// registration, feature toggles, Sidekick deeplinks, the safety map's reports, places and
// geofences) with in-memory state. The SDK reaches it
// through its base-URL setting (ZensaRixAuth.getUrl, the "zensarixBaseUrl" preference).
package com.dorralio.stubs.safetyserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class SafetyServer {
    /** One request as received: method, path (without query), query and body text. */
    data class Recorded(val method: String, val path: String, val query: String?, val body: String)

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val ids = AtomicLong(100)
    private val gson = Gson()

    val requests: MutableList<Recorded> = CopyOnWriteArrayList()
    /** Organizations by id, as GET organizations/{id} answers them. */
    val organizations = mutableMapOf<Long, JsonObject>()
    /** Feature ids switched on per organization. */
    val features = mutableMapOf<Long, MutableList<String>>()
    val eventTypes = JsonArray()
    /** Users by id: userId, token, organizationId, firstName, lastName, pushToken, phone. */
    val users = mutableMapOf<Long, JsonObject>()
    /** The phone verification codes texted, by phone number (+country code and number): what the phone's message carries. */
    val sentPhoneCodes: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf())
    /** Events (tips and broadcasts) by id; each keeps its owner under "userId". */
    val events = mutableMapOf<Long, JsonObject>()
    val messages = mutableMapOf<Long, MutableList<JsonObject>>()
    /** Uploaded media bytes by media id. */
    val media = mutableMapOf<Long, ByteArray>()
    val locations = CopyOnWriteArrayList<JsonObject>()
    /** Safety-map places and geofences of each organization, as the safetymap paths answer them. */
    val orgPlaces = mutableMapOf<Long, JsonArray>()
    val geofences = mutableMapOf<Long, JsonArray>()
    /** Organization a new user joins when the create request names none. */
    var defaultOrganizationId: Long = 0
    /** Deeplink template answered by Sidekick: "{feature}" is replaced by the requested feature. */
    var deeplinkTemplate: String = "zensarix://{feature}"

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, JsonObject().apply { addProperty("error", e.toString()) })
            }
        }
    }

    fun start(): SafetyServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun nextId(): Long = ids.incrementAndGet()

    fun addOrganization(id: Long, name: String, cartelId: Int, cartelName: String, customization: JsonObject = JsonObject()) {
        organizations[id] = JsonObject().apply {
            addProperty("organizationId", id)
            addProperty("name", name)
            add("cartel", JsonObject().apply { addProperty("id", cartelId); addProperty("name", cartelName) })
            add("eventTypes", JsonArray())
            add("customization", customization)
        }
        if (defaultOrganizationId == 0L) defaultOrganizationId = id
    }

    fun addEventType(id: Long, name: String, hintText: String = "", chatText: String = "") {
        eventTypes.add(JsonObject().apply {
            addProperty("eventTypeId", id)
            addProperty("displayName", name)
            addProperty("imageName", "type$id.png")
            addProperty("mapImageName", "map$id.png")
            addProperty("hintText", hintText)
            addProperty("chatText", chatText)
        })
    }

    /** A broadcast (or check-in when [checkIn]) from the organization to the user; returns its id. */
    fun addBroadcast(userId: Long, orgId: Long, sender: String, details: String, checkIn: Boolean = false): Long {
        val id = nextId()
        events[id] = JsonObject().apply {
            addProperty("eventId", id)
            addProperty("userId", userId)
            addProperty("organizationId", orgId)
            addProperty("senderUserName", sender)
            addProperty("details", details)
            addProperty("dateCreated", System.currentTimeMillis() / 1000)
            addProperty("isCheckIn", checkIn)
            addProperty("isDrill", false)
            addProperty("broadcast", true)
        }
        return id
    }

    /** A message from the organization's operator on an event. */
    fun addOperatorMessage(eventId: Long, sender: String, text: String): JsonObject =
        message(eventId, 0, sender, text, "Admin")

    private fun message(eventId: Long, userId: Long, sender: String, text: String, type: String) = JsonObject().apply {
        addProperty("messageId", nextId())
        addProperty("text", text)
        addProperty("dateCreated", System.currentTimeMillis() / 1000)
        addProperty("senderUserName", sender)
        addProperty("userId", userId)
        addProperty("chatType", type)
    }.also { synchronized(messages) { messages.getOrPut(eventId) { mutableListOf() }.add(it) } }

    fun requests(method: String, pathPattern: String): List<Recorded> =
        requests.filter { it.method == method && Regex(pathPattern).matches(it.path) }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trimStart('/')
        val query = exchange.requestURI.rawQuery
        val bodyBytes = exchange.requestBody.readBytes()
        val isJson = exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/json") ?: true
        val body = if (isJson) String(bodyBytes) else ""
        requests.add(Recorded(method, path, query, body))
        val parts = path.split("/")
        synchronized(this) {
            when {
                method == "POST" && path == "users" -> createUser(exchange, json(body))
                parts[0] == "users" && parts.size >= 2 -> userPath(exchange, method, parts, json(body), bodyBytes, query)
                method == "GET" && parts[0] == "organizations" && parts.size == 2 ->
                    organizations[parts[1].toLong()]?.let { send(exchange, 200, organization(it)) } ?: send(exchange, 404, null)
                method == "GET" && parts[0] == "organizations" && parts.size == 3 && parts[2] == "features" ->
                    send(exchange, 200, JsonObject().apply {
                        add("features", JsonArray().apply {
                            features[parts[1].toLong()].orEmpty().forEach { id -> add(JsonObject().apply { addProperty("id", id); addProperty("name", id) }) }
                        })
                    })
                method == "GET" && path == "eventtypes" -> send(exchange, 200, JsonObject().apply { add("eventTypes", eventTypes) })
                method == "POST" && path == "sidekick/deeplinks" -> {
                    val request = json(body)!!.asJsonObject
                    if (users[request["userId"].asLong] == null) send(exchange, 404, null)
                    else send(exchange, 200, JsonObject().apply {
                        addProperty("deeplink", deeplinkTemplate.replace("{feature}", request["lsfeature"].asString))
                    })
                }
                else -> send(exchange, 404, null)
            }
        }
    }

    private fun organization(org: JsonObject): JsonObject = org.deepCopy().apply {
        // The organization's tip types are the platform's event types.
        add("eventTypes", eventTypes.deepCopy())
    }

    private fun createUser(exchange: HttpExchange, request: JsonElement?) {
        val orgId = request?.asJsonObject?.get("organizationId")?.takeIf { !it.isJsonNull }?.asLong ?: defaultOrganizationId
        val id = nextId()
        val user = JsonObject().apply {
            addProperty("userId", id)
            addProperty("token", "token-$id-${System.nanoTime()}")
            addProperty("organizationId", orgId)
            addProperty("firstName", "")
            addProperty("lastName", "")
            request?.asJsonObject?.get("hashedKey")?.takeIf { !it.isJsonNull }?.let { add("hashedKey", it) }
        }
        users[id] = user
        send(exchange, 200, user)
    }

    private fun userPath(exchange: HttpExchange, method: String, parts: List<String>, body: JsonElement?, bytes: ByteArray, query: String?) {
        val userId = parts[1].toLong()
        val user = users[userId]
        val token = exchange.requestHeaders.getFirst("Authorization")
        if (user == null || token != "Bearer ${user["token"].asString}") {
            send(exchange, 401, null)
            return
        }
        val rest = parts.drop(2)
        when {
            rest.isEmpty() && method == "DELETE" -> { users.remove(userId); send(exchange, 200, null) }
            rest.isEmpty() && method == "PUT" -> {
                val name = body!!.asJsonObject
                user.add("firstName", name["firstName"]); user.add("lastName", name["lastName"] ?: null)
                send(exchange, 200, JsonObject().apply { add("firstName", user["firstName"]); add("lastName", user["lastName"]) })
            }
            rest == listOf("organization") && method == "PUT" -> {
                val orgId = body!!.asJsonObject["organizationId"].asLong
                if (organizations[orgId] == null) send(exchange, 404, null)
                else { user.addProperty("organizationId", orgId); send(exchange, 200, JsonObject().apply { addProperty("organizationId", orgId) }) }
            }
            rest == listOf("phone") && method == "POST" -> {
                val phone = body!!.asJsonObject.apply { addProperty("phoneId", nextId()); addProperty("verified", false) }
                user.add("phone", phone)
                sentPhoneCodes[number(phone)] = (1000..9999).random()
                send(exchange, 200, JsonObject().apply { add("phoneId", phone["phoneId"]) })
            }
            rest == listOf("phone", "verify") && method == "POST" -> {
                // The code last texted to the user's phone verifies it (and is used up); any other is refused.
                val phone = user["phone"]?.asJsonObject
                if (phone == null || body!!.asJsonObject["code"].asInt != sentPhoneCodes[number(phone)]) send(exchange, 422, null)
                else {
                    sentPhoneCodes.remove(number(phone))
                    phone.addProperty("verified", true)
                    send(exchange, 200, JsonObject().apply { add("firstName", user["firstName"]); add("lastName", user["lastName"]) })
                }
            }
            rest == listOf("push") && method == "PUT" -> { user.add("pushToken", body!!.asJsonObject["pushToken"]); send(exchange, 200, null) }
            rest == listOf("location") && method == "PUT" -> {
                locations.add(body!!.asJsonObject.apply { addProperty("userId", userId) })
                send(exchange, 200, JsonObject().apply { addProperty("timestamp", System.currentTimeMillis() / 1000) })
            }
            rest == listOf("events", "location") && method == "PUT" -> {
                body!!.asJsonObject["locations"].asJsonArray.forEach { locations.add(it.asJsonObject) }
                send(exchange, 200, null)
            }
            rest == listOf("events") && method == "GET" -> send(exchange, 200, JsonObject().apply {
                add("events", JsonArray().apply {
                    events.values.filter { it["userId"].asLong == userId && !it.has("broadcast") }.forEach { add(it) }
                })
            })
            rest == listOf("events") && method == "POST" -> {
                val tip = body!!.asJsonObject
                val id = nextId()
                tip.addProperty("eventId", id)
                tip.addProperty("userId", userId)
                if (!tip.has("dateCreated") || tip["dateCreated"].asLong == 0L) tip.addProperty("dateCreated", System.currentTimeMillis() / 1000)
                tip.remove("media")
                events[id] = tip
                send(exchange, 200, tip)
            }
            rest == listOf("reports") && method == "GET" -> {
                // The organization's tips that carry a location, created at or after fromDate.
                val from = query?.split("&")?.map { it.split("=") }?.firstOrNull { it[0] == "fromDate" }?.get(1)?.toLong() ?: 0
                val orgId = user["organizationId"].asLong
                send(exchange, 200, JsonObject().apply {
                    add("reports", JsonArray().apply {
                        events.values.filter {
                            !it.has("broadcast") && it.has("location") && it["dateCreated"].asLong >= from &&
                                (it["organizationId"]?.asLong ?: users[it["userId"].asLong]?.get("organizationId")?.asLong) == orgId
                        }.forEach { add(it) }
                    })
                })
            }
            rest == listOf("safetymap", "places") && method == "GET" ->
                send(exchange, 200, JsonObject().apply { add("places", orgPlaces[user["organizationId"].asLong] ?: JsonArray()) })
            rest == listOf("safetymap", "geofences") && method == "GET" ->
                send(exchange, 200, JsonObject().apply { add("geofences", geofences[user["organizationId"].asLong] ?: JsonArray()) })
            rest.size >= 2 && rest[0] == "events" -> eventPath(exchange, method, userId, user, rest[1].toLong(), rest.drop(2), body, bytes, query)
            else -> send(exchange, 404, null)
        }
    }

    private fun eventPath(exchange: HttpExchange, method: String, userId: Long, user: JsonObject, eventId: Long, rest: List<String>,
                          body: JsonElement?, bytes: ByteArray, query: String?) {
        val event = events[eventId]
        if (event == null || event["userId"].asLong != userId) {
            send(exchange, 404, null)
            return
        }
        when {
            rest.isEmpty() && method == "GET" -> send(exchange, 200, event)
            rest == listOf("media") && method == "POST" -> {
                val id = nextId()
                media[id] = multipartFile(exchange, bytes)
                send(exchange, 200, JsonObject().apply { add("media", JsonObject().apply { addProperty("mediaId", id) }) })
            }
            rest.size == 3 && rest[0] == "media" && rest[2] == "data" && method == "GET" ->
                media[rest[1].toLong()]?.let { sendBytes(exchange, it) } ?: send(exchange, 404, null)
            rest == listOf("messages") && method == "GET" -> {
                val all = synchronized(messages) { messages[eventId].orEmpty().toList() }
                val from = query?.split("&")?.map { it.split("=") }?.firstOrNull { it[0] == "fromDate" }?.get(1)?.toLong()
                if (from != null) send(exchange, 200, JsonArray().apply { all.filter { it["dateCreated"].asLong >= from }.forEach { add(it) } })
                else send(exchange, 200, JsonObject().apply { add("messages", JsonArray().apply { all.forEach { add(it) } }) })
            }
            rest.size == 2 && rest[0] == "messages" && method == "GET" ->
                synchronized(messages) { messages[eventId].orEmpty().firstOrNull { it["messageId"].asLong == rest[1].toLong() } }
                    ?.let { send(exchange, 200, it) } ?: send(exchange, 404, null)
            rest == listOf("messages") && method == "POST" -> {
                val text = body!!.asJsonObject["text"].asString
                val sender = listOf(user["firstName"].asString, user["lastName"]?.takeIf { !it.isJsonNull }?.asString.orEmpty())
                    .filter { it.isNotEmpty() }.joinToString(" ")
                send(exchange, 200, message(eventId, userId, sender, text, "User"))
            }
            rest == listOf("broadcast") && method == "GET" && event.has("broadcast") -> send(exchange, 200, event)
            rest == listOf("broadcast", "checkin") && method == "POST" && event["isCheckIn"]?.asBoolean == true -> {
                val response = body!!.asJsonObject
                response.addProperty("dateCreated", System.currentTimeMillis() / 1000)
                response.add("responseCode", response["statusCodeType"])
                event.add("checkInResponse", response)
                send(exchange, 200, event)
            }
            else -> send(exchange, 404, null)
        }
    }

    /** The bytes of the "file" part of a multipart/form-data body. */
    private fun multipartFile(exchange: HttpExchange, bytes: ByteArray): ByteArray {
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: return bytes
        val boundary = contentType.substringAfter("boundary=", "").ifEmpty { return bytes }
        val text = String(bytes, Charsets.ISO_8859_1)
        val part = text.split("--$boundary").firstOrNull { it.contains("name=\"file\"") } ?: return ByteArray(0)
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        return content.toByteArray(Charsets.ISO_8859_1)
    }

    private fun number(phone: JsonObject) = "+${phone["countryCode"].asString}${phone["phone"].asString}"

    private fun json(body: String): JsonElement? = if (body.isBlank()) null else JsonParser.parseString(body)

    private fun send(exchange: HttpExchange, code: Int, json: JsonElement?) {
        val bytes = (json?.let { gson.toJson(it) } ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun sendBytes(exchange: HttpExchange, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", "application/octet-stream")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

}
