// Stand-in for the mini-app proxy server (the mini-app SDK's "app-proxy" REST API), which can't be had.
// A small HTTP server on 127.0.0.1 with in-memory state: office request priorities and approval statuses, each
// company's attendance policy, a building's office places per day, the office requests made (created, or updated
// by uuid; listed per day, user, company and building; counted in the day's metadata) and the payment methods.
// The app reaches it through its "miniAppProxyBaseUrl" setting, which MiniAppProxyInfoProviderImpl reads.
package com.brilatix.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors

class MiniAppProxyServer {

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val priorities = mutableListOf("Team day" to 1, "Client meeting" to 2, "Focus work" to 3)
    val approvalStatuses = mutableListOf("Pending" to 1, "Approved" to 2, "Declined" to 3)

    /** Company uuid to its attendance policy terms (id, type, title, description). */
    val policies = mutableMapOf<String, MutableList<JsonObject>>()

    /** Building uuid to its office places a day. */
    val capacities = mutableMapOf<String, Int>()

    /** Every office request, in the order made. */
    val requests = mutableListOf<JsonObject>()

    /** The payment methods (id, cardBrand, cardLastFour, isDefault). */
    val payments = mutableListOf<JsonObject>()

    /** The proxy's base URL as the SDK takes it, ending in '/'. */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}/api/app-proxy/"

    fun start(): MiniAppProxyServer = apply {
        server.executor = Executors.newFixedThreadPool(2)
        server.createContext("/api/app-proxy/") { exchange ->
            val (code, body) = try {
                synchronized(this) { route(exchange) }
            } catch (error: Exception) {
                500 to JsonObject().apply { addProperty("message", error.toString()) }
            }
            val bytes = body?.let { gson.toJson(it).toByteArray() }
            if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
            bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange): Pair<Int, JsonElement?> {
        val path = exchange.requestURI.path.removePrefix("/api/app-proxy/").trimEnd('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        fun need(name: String) = query[name]?.takeIf { it.isNotEmpty() }
        fun named(list: List<Pair<String, Int>>) = JsonArray().apply {
            list.forEach { (name, id) -> add(JsonObject().apply { addProperty("id", id); addProperty("name", name) }) }
        }
        return when (exchange.requestMethod to path) {
            "GET" to "office/priorities" -> 200 to named(priorities)
            "GET" to "office/approval-statuses" -> 200 to named(approvalStatuses)
            "GET" to "office/policy" -> {
                val company = need("company_uuid") ?: return 400 to message("company_uuid is required")
                200 to JsonArray().apply { policies[company].orEmpty().forEach { add(it) } }
            }
            "GET" to "office/requests" -> {
                val wanted = listOf("date", "user_uuid", "company_uuid", "building_uuid").associateWith { need(it) ?: return 400 to message("$it is required") }
                200 to JsonArray().apply {
                    requests.filter { request ->
                        request.text("date") == wanted["date"] && request.text("userUuid") == wanted["user_uuid"] &&
                            request.text("companyUuid") == wanted["company_uuid"] && request.text("buildingUuid") == wanted["building_uuid"]
                    }.forEach { add(it) }
                }
            }
            "GET" to "office/requests/metadata" -> {
                val date = need("date") ?: return 400 to message("date is required")
                val building = need("building_uuid") ?: return 400 to message("building_uuid is required")
                val company = need("company_uuid") ?: return 400 to message("company_uuid is required")
                val ofDay = requests.filter { it.text("date") == date && it.text("buildingUuid") == building && it.text("companyUuid") == company }
                200 to JsonObject().apply {
                    addProperty("date", date)
                    addProperty("capacity", capacities[building] ?: 0)
                    addProperty("requested", ofDay.size)
                    addProperty("approved", ofDay.count { it.text("status") == "Approved" })
                }
            }
            "POST" to "office/requests" -> {
                val body = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
                if (body.text("date") == null || body.text("buildingUuid") == null) return 400 to message("A request needs a day and a building")
                if (priorities.none { it.second == body.get("priorityId")?.takeUnless { p -> p.isJsonNull }?.asInt }) {
                    return 400 to message("Unknown priority")
                }
                val existing = body.text("uuid")?.let { uuid -> requests.firstOrNull { it.text("uuid") == uuid } ?: return 404 to message("No request $uuid") }
                val request = (existing ?: JsonObject().also { requests.add(it) }).apply {
                    listOf("userUuid", "companyUuid", "buildingUuid", "date", "priorityId", "comment").forEach { add(it, body.get(it)) }
                    if (existing == null) {
                        addProperty("uuid", UUID.randomUUID().toString())
                        addProperty("status", "Pending")
                    }
                }
                200 to request
            }
            "GET" to "payments/methods" -> 200 to JsonArray().apply { payments.forEach { add(it) } }
            else -> 404 to message("No such endpoint: ${exchange.requestMethod} $path")
        }
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }
}
