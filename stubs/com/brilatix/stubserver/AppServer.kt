// Stand-in for the app's REST server (the backend behind BaseUrlInterceptor's host), which can't be had.
// A small HTTP server on 127.0.0.1 with in-memory state seeded from a JSON file: users with passwords,
// buildings with their themes, companies, modules (utility buttons), home categories and their cards, promoted articles and
// content, mobile-access integrations, content items and their sanitized tags, events and offers, amenities, payment cards, the
// users' wallets and access credentials, the white-label domains and order-ahead vendors with menus. Sign-in checks the password and hands out a token that the other
// calls must carry; RSVPs, offer claims, profile, default-building, password, device-token and card updates change
// what later reads return; a building's safety organization is answered to its users. Company sign-in (SSO): the
// domains' providers, sign-in of the users an identity provider let through (creating the account) and their
// acceptance of the terms; password reset with a four-digit code "e-mailed" to sentResetCodes; a password the
// account had before is refused. A registered account is confirmed with the code "e-mailed" to sentConfirmationCodes. The users' on/off preferences are read from the seed.
package com.brilatix.stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors

class AppServer(seed: InputStream) {

    private val gson = Gson()
    private val state: JsonObject = seed.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val users: JsonArray = state.getAsJsonArray("users")
    private val buildings: JsonArray = state.getAsJsonArray("buildings")

    /** Live session tokens and the id of the user each belongs to. */
    private val sessions = Collections.synchronizedMap(mutableMapOf<String, Long>())

    /** Sessions opened through company sign-in (SSO). */
    private val ssoSessions = Collections.synchronizedSet(mutableSetOf<String>())

    /** The password-reset codes e-mailed, by e-mail address: what the user finds in the mailbox. */
    val sentResetCodes: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf())

    /** The codes e-mailed to confirm a registered account, by e-mail address. */
    val sentConfirmationCodes: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf())

    /** Every tracking event received, in order. */
    val trackedEvents: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base URL, e.g. http://127.0.0.1:40123 */
    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    fun start(): AppServer = apply {
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (error: Exception) {
                respond(exchange, 500, JsonObject().apply { addProperty("message", error.toString()) })
            }
        }
        server.start()
    }

    fun stop() {
        server.stop(0)
    }

    /** Gives a building its safety organization (GET api/buildings/{uuid}/organization). */
    fun setOrganization(buildingUuid: String, organization: JsonObject) = synchronized(state) {
        findBuilding(buildingUuid)!!.add("organization", organization)
    }

    /** Gives a building its mobile-access integration (GET api/buildings/{uuid}/mobile-access). */
    fun setMobileAccess(buildingUuid: String, integration: JsonObject) = synchronized(state) {
        state.getAsJsonObject("mobileAccess").add(buildingUuid, integration)
    }

    private class Call(val method: String, val path: String, val query: Map<String, String>, val body: String, val userId: Long?)

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val call = Call(
            exchange.requestMethod, uri.path.trimEnd('/'), query,
            exchange.requestBody.readBytes().toString(Charsets.UTF_8), token?.let { sessions[it] }
        )
        val (code, body) = synchronized(state) { route(call, token) }
        respond(exchange, code, body)
    }

    private fun route(call: Call, token: String?): Pair<Int, JsonElement?> {
        if (call.method == "GET" && call.path.startsWith("/api/auth/sso/domains/")) {
            return 200 to ssoDomain(call.path.substringAfterLast('/'))
        }
        when (call.method to call.path) {
            "POST" to "/api/auth/sso/sign-in" -> return ssoSignIn(call, parse(call.body))
            "POST" to "/api/auth/forgot-password" -> return requestResetCode(parse(call.body))
            "POST" to "/api/auth/forgot-password/verify" -> return checkResetCode(parse(call.body)) ?: (200 to message("Code correct"))
            "POST" to "/api/auth/forgot-password/reset" -> return resetPassword(parse(call.body))
            "POST" to "/api/auth/login" -> return login(call)
            "POST" to "/api/auth/register" -> return register(call)
            "POST" to "/api/auth/confirm/resend" -> return requestConfirmationCode(parse(call.body))
            "POST" to "/api/auth/confirm" -> return confirmAccount(parse(call.body))
            "POST" to "/api/auth/validate-email" -> return validateEmail(call)
            "GET" to "/api/auth/buildings" -> return signupBuildings { building ->
                building.getAsJsonArray("emailDomains")?.any { it.asString == call.query["email"] } == true
            }
            "GET" to "/api/auth/guest-buildings" -> return signupBuildings { it.get("guest")?.asBoolean == true }
            "GET" to "/api/whitelabel/base-urls" -> return 200 to whitelabelBaseUrls()
            "GET" to "/oa/external-login" -> return externalLogin(call)
            "GET" to "/api/farms" -> return 200 to gson.toJsonTree(farms)
        }
        val user = call.userId?.let { findUser(it) } ?: return 401 to message("Not signed in")
        return when {
            call.method == "POST" && call.path == "/api/auth/logout" -> {
                sessions.remove(token)
                204 to null
            }
            call.method == "GET" && call.path == "/api/buildings" -> 200 to userBuildings(user)
            call.method == "GET" && call.path == "/api/users/me" -> 200 to publicUser(user)
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/organization")) -> {
                val uuid = call.path.split('/')[3]
                val organization = if (uuid in userBuildingUuids(user)) findBuilding(uuid)?.get("organization") else null
                if (organization != null) 200 to organization else 404 to message("No organization for building $uuid")
            }
            call.method == "PATCH" && call.path == "/api/users/me" -> updateUser(user, parse(call.body))
            call.method == "POST" && call.path == "/api/auth/sso/accept" ->
                if (token !in ssoSessions) 403 to message("Not an SSO session")
                else updateUser(user, parse(call.body).getAsJsonObject("user") ?: JsonObject())
            call.method == "PUT" && call.path.matches(Regex("/api/users/[^/]+/password")) ->
                updatePassword(user, call.path.split('/')[3], parse(call.body))
            call.method == "POST" && call.path == "/api/users/me/avatar" -> uploadAvatar(call)
            call.method == "POST" && call.path == "/api/users/me/device-tokens" -> {
                val tokens = parse(call.body)
                user.add("deviceToken", tokens.get("deviceToken"))
                user.add("deviceId", tokens.get("deviceId"))
                200 to JsonObject().apply {
                    add("deviceToken", tokens.get("deviceToken"))
                    add("deviceId", tokens.get("deviceId"))
                }
            }
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/theme")) -> {
                val buildingUuid = call.path.split('/')[3]
                val theme = state.getAsJsonObject("themes").get(buildingUuid) ?: return 404 to message("No theme")
                200 to theme.deepCopy().asJsonObject.apply { addProperty("buildingUuid", buildingUuid) }
            }
            call.method == "GET" && call.path.matches(Regex("/api/companies/[^/]+")) -> {
                val uuid = call.path.split('/')[3]
                state.getAsJsonArray("companies").map { it.asJsonObject }.firstOrNull { it.get("uuid").asString == uuid }
                    ?.let { 200 to it } ?: (404 to message("No company $uuid"))
            }
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/(companies|utility-buttons|promoted-content|mobile-access|access-credentials)")) ->
                buildingData(call.path.split('/')[3], call.path.split('/')[4], user)
            call.method == "GET" && call.path == "/api/users/me/wallet" ->
                user.get("wallet")?.let { 200 to it } ?: (404 to message("No wallet"))
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/(contents/[^/]+|sanitized-tags)")) -> {
                val parts = call.path.split('/')
                if (parts[3] !in userBuildingUuids(user)) return 403 to message("Not a building of yours")
                if (parts[4] == "sanitized-tags") {
                    200 to JsonObject().apply {
                        add("data", JsonObject().apply {
                            add("sanitizedTags", state.getAsJsonObject("sanitizedTags").get(parts[3]) ?: JsonArray())
                        })
                    }
                } else {
                    val content = state.getAsJsonArray("contents").map { it.asJsonObject }
                        .firstOrNull { it.get("uuid").asString == parts[5] && it.get("buildingUuid").asString == parts[3] }
                        ?: return 404 to message("No content ${parts[5]}")
                    200 to JsonObject().apply {
                        add("data", JsonObject().apply { add("content", content.deepCopy().apply { remove("buildingUuid") }) })
                    }
                }
            }
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/promoted-article")) -> {
                val buildingUuid = call.path.split('/')[3]
                if (buildingUuid !in userBuildingUuids(user)) return 403 to message("Not a building of yours")
                200 to JsonObject().apply {
                    add("data", JsonObject().apply {
                        add("contents", JsonArray().apply {
                            state.getAsJsonObject("promotedArticles").get(buildingUuid)?.let { add(it) }
                        })
                    })
                }
            }
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/amenities")) -> {
                val buildingUuid = call.path.split('/')[3]
                if (buildingUuid !in userBuildingUuids(user)) return 403 to message("Not a building of yours")
                200 to JsonObject().apply {
                    add("data", JsonObject().apply {
                        add("categories", state.getAsJsonObject("amenities")?.get(buildingUuid)?.deepCopy() ?: JsonArray())
                    })
                }
            }
            call.method == "GET" && call.path.matches(Regex("/api/buildings/[^/]+/(home|spotlight|categories(/[^/]+/content)?)")) ->
                homeContent(call, user)
            call.path.matches(Regex("/api(/buildings/[^/]+)?/events/[^/]+(/attendance)?")) ->
                event(call, user)
            call.path.matches(Regex("/api/buildings/[^/]+/offers/[^/]+/claim")) -> offer(call, user)
            call.method == "GET" && call.path == "/api/payments/cards" -> 200 to cards(user).deepCopy().apply {
                forEach { it.asJsonObject.remove("token") }
            }
            call.method == "POST" && call.path == "/api/payments/cards" -> addCard(user, parse(call.body))
            call.path.matches(Regex("/api/payments/cards/\\d+(/tokenize)?")) -> {
                val cardId = call.path.split('/')[4].toLong()
                val card = cards(user).map { it.asJsonObject }.firstOrNull { it.get("id").asLong == cardId }
                    ?: return 404 to message("No card $cardId")
                when {
                    call.method == "DELETE" && !call.path.endsWith("/tokenize") -> {
                        cards(user).remove(card)
                        204 to null
                    }
                    call.method == "POST" && call.path.endsWith("/tokenize") ->
                        if (call.query["userId"] != user.get("id").asString) 403 to message("Not your account")
                        else 200 to JsonObject().apply {
                            add("data", JsonObject().apply { add("token", card.get("token")) })
                        }
                    else -> 405 to message("Method not allowed")
                }
            }
            call.path.startsWith("/api/order-ahead/") -> orderAhead(call, user, token)
            call.path.matches(Regex("/api/(buildings/[^/]+|users/me)/mobile-access/[a-z-]+")) -> mobileAccess(call, user)
            call.path == "/api/community-forum/profile" -> communityForumProfile(call, user)
            call.path.startsWith("/api/community-forum/") -> communityForum(call, user)
            call.path.startsWith("/api/office-capacity/") -> officeCapacity(call, user)
            call.method == "GET" && call.path == "/api/users/me/preferences" -> 200 to (user.get("preferences") ?: JsonArray())
            call.method == "POST" && call.path == "/api/track/events" -> {
                trackedEvents.add(parse(call.body).apply { addProperty("userUuid", user.get("uuid").asString) })
                204 to null
            }
            else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
        }
    }

    // Account screens: the servers ("farms") the app may be pointed at (this one first), uploaded avatars (the
    // multipart `base64_image` field, kept by path until a profile update names the path) and the users'
    // community-forum privacy choices.
    val farms = mutableListOf(mapOf("url" to url, "description" to "Local stand-in"))

    /** Uploaded avatar images (JPEG bytes) by path. */
    val avatars: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf())

    private fun uploadAvatar(call: Call): Pair<Int, JsonElement?> {
        val image = Regex("name=\"base64_image\"\r\n(?:[^\r\n]+\r\n)*\r\n([^-]*)").find(call.body)
            ?.groupValues?.get(1)?.replace(Regex("\\s"), "")
            ?: return 400 to message("No base64_image part")
        val bytes = try {
            java.util.Base64.getDecoder().decode(image)
        } catch (e: IllegalArgumentException) {
            return 400 to message("base64_image is not Base64")
        }
        val path = "avatars/${UUID.randomUUID()}.jpg"
        avatars[path] = bytes
        return 200 to JsonObject().apply { addProperty("avatarUrl", path) }
    }

    private fun communityForumProfile(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val profile = user.getAsJsonObject("communityForumProfile") ?: JsonObject().apply {
            addProperty("nameHidden", false)
            addProperty("contactable", false)
        }
        return when (call.method) {
            "GET" -> 200 to profile
            "PUT" -> {
                val update = parse(call.body)
                for (flag in listOf("nameHidden", "contactable")) {
                    val value = update.get(flag)
                    if (value == null || !value.isJsonPrimitive || !value.asJsonPrimitive.isBoolean) return 400 to message("$flag must be true or false")
                    profile.add(flag, value)
                }
                user.add("communityForumProfile", profile)
                204 to null
            }
            else -> 405 to message("Method not allowed")
        }
    }

    // Mobile access: each user's card state per building (none, requested, pending, active), access requests
    // (one per 24 hours), the phone credentials the server made (an id, an invitation code issued into the
    // credential SDK's cloud and the card number it carries) and the invitation codes the access system sent.
    private val cardStates = mutableMapOf<Pair<String, String>, String>()
    private val accessRequests = mutableMapOf<Pair<String, String>, Long>()
    private val credentials = mutableMapOf<Long, JsonObject>()
    private var nextCredentialId = 1L

    /** The reader SDK's cloud, when one runs: each code the server makes is also a setup code there, for the user's account. */
    var accessCloud: com.norvevik.stubs.AccessCloud? = null

    /** The clock of the 24-hour request lockout (tests move it). */
    var clock: () -> Long = System::currentTimeMillis

    /** The access system sends the user (by e-mail) an invitation code for a building; its card comes pending. */
    fun issueInvitation(email: String, buildingUuid: String): String = synchronized(state) {
        val user = users.map { it.asJsonObject }.first { it.get("email").asString == email }
        cardStates[user.get("uuid").asString to buildingUuid] = "PENDING"
        newCredential(user.get("uuid").asString, buildingUuid).get("invitationCode").asString
    }

    private fun newCredential(userUuid: String, buildingUuid: String?): JsonObject {
        val id = nextCredentialId++
        val code = (1..4).joinToString("-") { (1..4).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("") }
        val cardNumber = (100000 + id).toString()
        com.hid.origo.api.OrigoCloud.issue(code, cardNumber)
        accessCloud?.addSetupCode(code, userUuid)
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("invitationCode", code)
            addProperty("userUuid", userUuid)
            addProperty("buildingUuid", buildingUuid)
            credentials[id] = this
        }
    }

    private fun mobileAccess(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val userUuid = user.get("uuid").asString
        val parts = call.path.split('/')
        if (parts[2] == "users") {
            if (call.method != "POST" || parts[5] != "device-setup") return 404 to message("No such endpoint")
            val credential = newCredential(userUuid, null)
            return 200 to JsonObject().apply {
                add("id", credential.get("id"))
                add("invitationCode", credential.get("invitationCode"))
            }
        }
        val buildingUuid = parts[3]
        if (buildingUuid !in userBuildingUuids(user)) return 403 to message("Not a building of yours")
        val key = userUuid to buildingUuid
        return when (call.method to parts[5]) {
            "GET" to "card-status" -> 200 to JsonObject().apply {
                add("data", JsonObject().apply { addProperty("state", cardStates[key] ?: "NONE") })
            }
            "POST" to "requests" -> {
                val last = accessRequests[key]
                if (last != null && clock() - last < 24 * 60 * 60 * 1000L) {
                    429 to message("Access was already requested in the last 24 hours")
                } else {
                    accessRequests[key] = clock()
                    if (cardStates[key] != "ACTIVE") cardStates[key] = "REQUESTED"
                    204 to null
                }
            }
            "GET" to "invitation-codes" -> 200 to JsonObject().apply {
                add("data", JsonArray().apply {
                    credentials.values.filter { it.get("userUuid").asString == userUuid && it.get("buildingUuid")?.takeIf { b -> !b.isJsonNull }?.asString == buildingUuid }
                        .forEach { add(JsonObject().apply { add("id", it.get("id")); add("invitationCode", it.get("invitationCode")) }) }
                })
            }
            "POST" to "device-setup" -> {
                val credential = parse(call.body).get("credentialId")?.takeIf { !it.isJsonNull }?.asLong?.let { credentials[it] }
                if (credential == null || credential.get("userUuid").asString != userUuid) {
                    404 to message("No such credential")
                } else {
                    cardStates[key] = "ACTIVE"
                    204 to null
                }
            }
            else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
        }
    }

    // Order ahead: vendors by order type (two a page, the next page as a relative link), their menus, categories
    // and items, one open order per user and vendor, and the external login that some vendors ask for first.
    private val orderAhead: JsonObject = state.getAsJsonObject("orderAhead")
    private val vendors: List<JsonObject> = orderAhead.getAsJsonArray("vendors").map { it.asJsonObject }
    private val orders = mutableMapOf<String, JsonObject>()
    private val addresses = mutableMapOf<String, JsonArray>()

    /** Vendor uuids each user has signed in to through the vendor's external provider. */
    private val externalLogins = mutableMapOf<String, MutableSet<String>>()

    private val externalAuthTokens = mutableMapOf<String, Pair<String, String>>()

    private fun orderAhead(call: Call, user: JsonObject, token: String?): Pair<Int, JsonElement?> {
        val userUuid = user.get("uuid").asString
        val parts = call.path.removePrefix("/api/order-ahead/").split('/')
        fun vendor(uuid: String) = vendors.firstOrNull { it.get("uuid").asString == uuid }
        fun data(value: JsonElement) = JsonObject().apply { add("data", value) }
        return when {
            call.method == "GET" && parts == listOf("vendors") -> vendorPage(call)
            call.method == "GET" && parts == listOf("countries") ->
                200 to JsonObject().apply { add("items", orderAhead.get("countries").deepCopy()) }
            call.method == "POST" && parts == listOf("addresses") -> {
                addresses.getOrPut(userUuid) { JsonArray() }.add(parse(call.body))
                204 to null
            }
            call.method == "GET" && parts.size == 3 && parts[0] == "users" && parts[2] == "addresses" ->
                if (parts[1] != userUuid) 403 to message("Not your addresses")
                else 200 to data(addresses[userUuid]?.deepCopy() ?: JsonArray())
            parts[0] == "vendors" && parts.size >= 2 -> {
                val vendor = vendor(parts[1]) ?: return 404 to message("No such vendor")
                val uuid = parts[1]
                val rest = parts.drop(2)
                when {
                    call.method == "GET" && rest == listOf("ui-metadata") -> 200 to data(JsonObject().apply {
                        addProperty("helix_auth_link", "$url/oa/external-auth")
                        addProperty("success_auth_url", "$url/oa/external-auth/success")
                    })
                    call.method == "POST" && rest == listOf("auth-url") -> {
                        val request = parse(call.body)
                        val state = UUID.randomUUID().toString()
                        externalAuthTokens[state] = userUuid to uuid
                        200 to data(JsonObject().apply {
                            addProperty("url", "$url/oa/external-login?state=$state&redirect=" +
                                java.net.URLEncoder.encode(request.get("success_auth_url")?.takeIf { !it.isJsonNull }?.asString.orEmpty(), "UTF-8"))
                        })
                    }
                    vendor.get("external_auth").asBoolean && uuid !in externalLogins[userUuid].orEmpty() ->
                        403 to JsonObject().apply {
                            add("errorData", JsonObject().apply { addProperty("code", "EXTERNAL_AUTH_TOKEN_NOT_FOUND") })
                        }
                    call.method == "GET" && rest.isEmpty() -> 200 to data(vendorJson(vendor))
                    call.method == "GET" && rest == listOf("order") -> 200 to data(JsonObject().apply {
                        addProperty("order_id", openOrder(userUuid, uuid).get("order_id").asString)
                    })
                    call.method == "GET" && rest.size >= 3 && rest[0] == "menus" && rest[2] == "categories" -> {
                        val menu = vendor.getAsJsonArray("menus").map { it.asJsonObject }
                            .firstOrNull { it.get("id").asString == rest[1] } ?: return 404 to message("No such menu")
                        val categories = menu.getAsJsonArray("categories").map { it.asJsonObject }
                        when (rest.size) {
                            3 -> 200 to data(JsonObject().apply {
                                add("categories", JsonArray().apply {
                                    categories.forEach { add(it.deepCopy().apply { remove("items") }) }
                                })
                            })
                            else -> {
                                val category = categories.firstOrNull { it.get("id").asString == rest[3] }
                                    ?: return 404 to message("No such category")
                                when {
                                    rest.size == 4 -> 200 to data(JsonObject().apply {
                                        add("category", category.deepCopy())
                                        addProperty("checksum", checksum(category))
                                    })
                                    rest.size == 6 && rest[4] == "items" -> {
                                        val item = category.getAsJsonArray("items").map { it.asJsonObject }
                                            .firstOrNull { it.get("id").asString == rest[5] } ?: return 404 to message("No such item")
                                        200 to data(JsonObject().apply {
                                            add("item", item.deepCopy())
                                            addProperty("checksum", checksum(item))
                                        })
                                    }
                                    else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
                                }
                            }
                        }
                    }
                    else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
                }
            }
            parts[0] == "orders" && parts.size >= 2 -> {
                val order = orders[parts[1]]?.takeIf { it.get("user_uuid").asString == userUuid }
                    ?: return 404 to message("No such order")
                when {
                    call.method == "GET" && parts.size == 2 -> 200 to data(orderJson(order))
                    call.method == "POST" && parts.size == 3 && parts[2] == "items" -> {
                        val request = parse(call.body)
                        val itemId = request.get("item_id")?.takeIf { !it.isJsonNull }?.asString
                            ?: return 400 to message("item_id is required")
                        val quantity = request.get("quantity")?.asInt ?: 1
                        if (quantity < 1) return 400 to message("quantity must be at least 1")
                        val vendor = vendor(order.get("vendor_uuid").asString)!!
                        val item = vendor.getAsJsonArray("menus").flatMap { it.asJsonObject.getAsJsonArray("categories") }
                            .flatMap { it.asJsonObject.getAsJsonArray("items") }.map { it.asJsonObject }
                            .firstOrNull { it.get("id").asString == itemId } ?: return 404 to message("No such item")
                        val lines = order.getAsJsonArray("items")
                        val line = lines.map { it.asJsonObject }.firstOrNull { it.get("id").asString == itemId }
                        if (line != null) {
                            line.addProperty("quantity", line.get("quantity").asInt + quantity)
                        } else {
                            lines.add(JsonObject().apply {
                                addProperty("id", itemId)
                                add("display_info", item.get("display_info").deepCopy())
                                addProperty("quantity", quantity)
                                addProperty("price", item.get("price").asInt)
                            })
                        }
                        200 to data(orderJson(order))
                    }
                    else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
                }
            }
            else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
        }
    }

    private fun vendorPage(call: Call): Pair<Int, JsonElement?> {
        val type = call.query["order_type"] ?: return 400 to message("order_type is required")
        val page = call.query["page"]?.toIntOrNull() ?: 1
        val matching = vendors.filter { vendor -> vendor.getAsJsonArray("order_types").any { it.asString == type } }
        val from = (page - 1) * VENDORS_PER_PAGE
        return 200 to JsonObject().apply {
            add("data", JsonArray().apply {
                matching.drop(from).take(VENDORS_PER_PAGE).forEach { vendor ->
                    add(JsonObject().apply {
                        listOf("uuid", "name", "tagline", "logo_url", "ordering_enabled").forEach { add(it, vendor.get(it)) }
                    })
                }
            })
            add("paging", JsonObject().apply {
                if (from + VENDORS_PER_PAGE < matching.size) addProperty("next", "order-ahead/vendors?page=${page + 1}")
            })
        }
    }

    private fun vendorJson(vendor: JsonObject) = JsonObject().apply {
        addProperty("company_uuid", vendor.get("uuid").asString)
        add("company_id", vendor.get("company_id"))
        add("menu_ids", JsonArray().apply { vendor.getAsJsonArray("menus").forEach { add(it.asJsonObject.get("id")) } })
        add("display_info", JsonObject().apply { add("title", vendor.get("name")); add("image_1", vendor.get("logo_url")) })
        add("currency", vendor.get("currency"))
    }

    private fun openOrder(userUuid: String, vendorUuid: String): JsonObject =
        orders.values.firstOrNull { it.get("user_uuid").asString == userUuid && it.get("vendor_uuid").asString == vendorUuid }
            ?: JsonObject().apply {
                addProperty("order_id", "ord-${orders.size + 1}")
                addProperty("user_uuid", userUuid)
                addProperty("vendor_uuid", vendorUuid)
                add("items", JsonArray())
                orders[get("order_id").asString] = this
            }

    private fun orderJson(order: JsonObject): JsonObject {
        val vendor = vendors.first { it.get("uuid").asString == order.get("vendor_uuid").asString }
        val items = order.getAsJsonArray("items").map { it.asJsonObject }
        return JsonObject().apply {
            add("order_id", order.get("order_id"))
            add("vendor", vendorJson(vendor))
            add("items", JsonArray().apply { items.forEach { add(it.deepCopy()) } })
            addProperty("status", "OPEN")
            add("total_summary", JsonObject().apply {
                add("currency_type", vendor.get("currency"))
                addProperty("total", items.sumOf { it.get("price").asInt * it.get("quantity").asInt })
            })
        }
    }

    private fun checksum(value: JsonElement) = Integer.toHexString(value.toString().hashCode())

    /** The vendor's external login page: visiting the link that auth-url gave signs the user in to that vendor. */
    private fun externalLogin(call: Call): Pair<Int, JsonElement?> {
        val (userUuid, vendorUuid) = externalAuthTokens.remove(call.query["state"])
            ?: return 403 to message("Unknown or used login link")
        externalLogins.getOrPut(userUuid) { mutableSetOf() }.add(vendorUuid)
        return 200 to JsonObject().apply { addProperty("redirect", call.query["redirect"]) }
    }

    private fun login(call: Call): Pair<Int, JsonElement?> {
        val request = parse(call.body)
        val user = users.map { it.asJsonObject }.firstOrNull {
            it.get("email").asString.equals(request.get("email")?.asString, ignoreCase = true)
        }
        if (user == null || user.get("password").asString != request.get("password")?.asString) {
            return 401 to message("Wrong e-mail or password")
        }
        return 200 to JsonObject().apply { addProperty("token", newSession(user)) }
    }

    private fun register(call: Call): Pair<Int, JsonElement?> {
        val request = parse(call.body)
        val email = request.get("email")?.asString ?: return 400 to message("E-mail required")
        if (emailTaken(email)) return 409 to message("E-mail already registered")
        val user = JsonObject().apply {
            addProperty("id", (users.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0L) + 1)
            addProperty("uuid", UUID.randomUUID().toString())
            addProperty("email", email)
            add("password", request.get("password"))
            add("firstName", request.get("firstName"))
            add("lastName", request.get("lastName"))
            add("defaultBuildingUuid", request.get("buildingUuid"))
            add("buildings", JsonArray().apply { request.get("buildingUuid")?.let { add(it) } })
            addProperty("confirmed", false)
        }
        users.add(user)
        sentConfirmationCodes[email.lowercase()] = (1000..9999).random()
        return 200 to JsonObject().apply {
            addProperty("token", newSession(user))
            add("user", JsonObject().apply {
                add("id", user.get("id"))
                add("uuid", user.get("uuid"))
                add("email", user.get("email"))
            })
        }
    }

    /**
     * A building's companies, modules, promoted content, mobile-access integration or the user's access credentials
     * there (seed maps keyed by building; credentials also by user uuid); only for the user's buildings.
     */
    private fun buildingData(buildingUuid: String, what: String, user: JsonObject): Pair<Int, JsonElement?> {
        if (buildingUuid !in userBuildingUuids(user)) return 403 to message("Not a building of yours")
        return when (what) {
            "companies" -> 200 to JsonArray().apply {
                state.getAsJsonArray("companies").map { it.asJsonObject }
                    .filter { it.get("buildingUuid")?.asString == buildingUuid }.forEach { add(it) }
            }
            "utility-buttons" -> 200 to (state.getAsJsonObject("utilityButtons")?.get(buildingUuid) ?: JsonArray())
            "access-credentials" -> state.getAsJsonObject("accessCredentials")?.getAsJsonObject(user.get("uuid").asString)
                ?.get(buildingUuid)?.let { 200 to it } ?: (404 to message("No access credentials"))
            else -> state.getAsJsonObject(if (what == "mobile-access") "mobileAccess" else "promotedContent")
                ?.get(buildingUuid)?.let { 200 to it } ?: (404 to message("No $what"))
        }
    }

    private fun homeContent(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val parts = call.path.split('/')
        val buildingUuid = parts[3]
        if (buildingUuid !in userBuildingUuids(user)) return 403 to message("Not a building of yours")
        val categories = state.getAsJsonArray("homeCategories").map { it.asJsonObject }
            .filter { it.get("buildingUuid").asString == buildingUuid }
            .sortedBy { it.get("order").asInt }
        val offset = call.query["offset"]?.toInt() ?: 0
        val limit = call.query["limit"]?.toInt()
        fun <T> List<T>.page() = drop(offset).let { rest -> limit?.let { rest.take(it) } ?: rest }
        fun List<JsonObject>.toArray(withContent: Boolean) = JsonArray().also { array ->
            forEach { category -> array.add(category.deepCopy().apply { if (!withContent) remove("content") }) }
        }
        return when (parts[4]) {
            "home" -> 200 to JsonObject().apply {
                add("categories", categories.filter { it.get("type").asString == "audience_content" }.page().toArray(true))
            }
            "spotlight" -> 200 to JsonObject().apply {
                add("categories", categories.filter { it.get("type").asString == "secondary_content" }.toArray(true))
            }
            else -> if (parts.size == 5) {
                200 to JsonObject().apply {
                    add("categories", categories.filter { category ->
                        call.query["type"]?.let { it == category.get("type").asString } ?: true
                    }.page().toArray(false))
                }
            } else {
                val category = categories.firstOrNull { it.get("uuid").asString == parts[5] }
                    ?: return 404 to message("No category ${parts[5]}")
                200 to JsonObject().apply {
                    add("cards", JsonArray().also { cards -> category.getAsJsonArray("content").toList().page().forEach { cards.add(it) } })
                }
            }
        }
    }

    private fun event(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val parts = call.path.split('/')
        val eventUuid = if (parts[2] == "buildings") parts[5] else parts[3]
        val event = state.getAsJsonArray("events").map { it.asJsonObject }.firstOrNull { it.get("uuid").asString == eventUuid }
            ?: return 404 to message("No event $eventUuid")
        val attendees = event.getAsJsonArray("attendees")
        val userUuid = user.get("uuid")
        when {
            call.method == "GET" && !call.path.endsWith("/attendance") -> Unit
            call.method == "POST" && parts[2] == "buildings" -> {
                if (event.get("buildingUuid").asString != parts[3]) return 404 to message("No event $eventUuid in ${parts[3]}")
                if (!attendees.contains(userUuid)) {
                    if (attendees.size() >= event.get("capacity").asInt) return 409 to message("Event is full")
                    attendees.add(userUuid)
                }
            }
            call.method == "DELETE" && parts[2] == "events" -> attendees.remove(userUuid)
            else -> return 405 to message("Method not allowed")
        }
        return 200 to JsonObject().apply {
            add("data", event.deepCopy().apply {
                remove("attendees")
                remove("capacity")
                remove("buildingUuid")
                addProperty("isAttending", attendees.contains(userUuid))
                addProperty("attendeesCount", attendees.size())
            })
        }
    }

    private fun offer(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val parts = call.path.split('/')
        val offer = state.getAsJsonArray("offers").map { it.asJsonObject }
            .firstOrNull { it.get("uuid").asString == parts[5] && it.get("buildingUuid").asString == parts[3] }
            ?: return 404 to message("No offer ${parts[5]} in ${parts[3]}")
        val claimedBy = offer.getAsJsonArray("claimedBy")
        when (call.method) {
            "POST" -> if (!claimedBy.contains(user.get("uuid"))) claimedBy.add(user.get("uuid"))
            "DELETE" -> if (!claimedBy.remove(user.get("uuid"))) return 409 to message("Offer was not claimed")
            else -> return 405 to message("Method not allowed")
        }
        return 200 to JsonObject().apply {
            add("data", JsonObject().apply {
                add("uuid", offer.get("uuid"))
                add("title", offer.get("title"))
                addProperty("isClaimed", claimedBy.contains(user.get("uuid")))
            })
        }
    }

    private fun cards(user: JsonObject): JsonArray =
        user.getAsJsonArray("cards") ?: JsonArray().also { user.add("cards", it) }

    private fun addCard(user: JsonObject, request: JsonObject): Pair<Int, JsonElement?> {
        val token = request.get("token")?.asString ?: return 422 to message("Card token required")
        val nextId = (users.flatMap { cards(it.asJsonObject) }.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0L) + 1
        cards(user).add(JsonObject().apply {
            addProperty("id", nextId)
            addProperty("token", token)
            add("cardBrand", request.get("cardBrand"))
            add("cardLastFour", request.get("cardLastFour"))
            add("cardExpMonth", request.get("cardExpMonth"))
            add("cardExpYear", request.get("cardExpYear"))
            addProperty("paymentMethodName", "${request.get("cardBrand")?.asString.orEmpty()} ${request.get("cardLastFour")?.asString.orEmpty()}".trim())
        })
        return 204 to null
    }

    private fun validateEmail(call: Call): Pair<Int, JsonElement?> {
        val email = parse(call.body).get("email")?.asString.orEmpty()
        return when {
            !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> 422 to message("Invalid e-mail")
            emailTaken(email) -> 409 to message("E-mail already registered")
            else -> 200 to message("E-mail available")
        }
    }

    private fun updateUser(user: JsonObject, update: JsonObject): Pair<Int, JsonElement?> {
        // The app sends snake_case keys (UserUpdateJsonAdapter); a null value leaves a field as it is.
        update.get("avatar_url")?.takeUnless { it.isJsonNull }?.asString?.let { path ->
            if (path !in avatars) return 422 to message("No uploaded avatar $path")
        }
        mapOf(
            "avatar_url" to "avatarUrl", "is_term_accepted" to "termsAccepted", "is_email_accepted" to "emailAccepted",
            "first_name" to "firstName", "last_name" to "lastName"
        ).forEach { (key, field) -> update.get(key)?.takeUnless { it.isJsonNull }?.let { user.add(field, it) } }
        update.get("default_building_uuid")?.takeUnless { it.isJsonNull }?.asString?.let { uuid ->
            if (findBuilding(uuid) == null || uuid !in userBuildingUuids(user)) {
                return 422 to message("Unknown building $uuid")
            }
            user.addProperty("defaultBuildingUuid", uuid)
        }
        update.get("buildings_uuid")?.takeUnless { it.isJsonNull }?.let { user.add("buildings", it) }
        return 200 to publicUser(user)
    }

    private fun updatePassword(user: JsonObject, userId: String, request: JsonObject): Pair<Int, JsonElement?> {
        if (userId != user.get("id").asString) return 403 to message("Not your account")
        if (user.get("password").asString != request.get("password")?.asString) {
            return 409 to nestedMessage("The current password is wrong")
        }
        setPassword(user, request.get("newPassword")?.asString.orEmpty())?.let { return it }
        return 200 to JsonObject().apply { addProperty("status", "ok") }
    }

    /** A domain's SSO providers (seed "ssoDomains"); a domain without any signs in with the app's password only. */
    private fun ssoDomain(domain: String): JsonObject =
        state.getAsJsonObject("ssoDomains")?.getAsJsonObject(domain.lowercase())?.deepCopy() ?: JsonObject().apply {
            add("oidcProviders", JsonArray())
            add("samlProviders", JsonArray())
            addProperty("preLoginLocalInfo", false)
        }

    /**
     * The identity provider let the user through: a session for the e-mail's account, which is created (terms not yet
     * accepted, with the domain's buildings) when there is none. Only for domains with SSO providers.
     */
    private fun ssoSignIn(call: Call, request: JsonObject): Pair<Int, JsonElement?> {
        val email = request.get("email")?.asString.orEmpty()
        val domain = email.substringAfter('@', "").lowercase()
        val providers = ssoDomain(domain)
        if (domain.isEmpty() || providers.getAsJsonArray("oidcProviders").size() + providers.getAsJsonArray("samlProviders").size() == 0) {
            return 403 to message("No company sign-in for $domain")
        }
        val user = users.map { it.asJsonObject }.firstOrNull { it.get("email").asString.equals(email, ignoreCase = true) }
            ?: JsonObject().apply {
                val domainBuildings = buildings.map { it.asJsonObject }
                    .filter { building -> building.getAsJsonArray("emailDomains")?.any { it.asString == domain } == true }
                    .map { it.get("uuid").asString }
                addProperty("id", (users.maxOfOrNull { it.asJsonObject.get("id").asLong } ?: 0L) + 1)
                addProperty("uuid", UUID.randomUUID().toString())
                addProperty("email", email)
                addProperty("password", UUID.randomUUID().toString())
                add("firstName", request.get("firstName"))
                add("lastName", request.get("lastName"))
                addProperty("termsAccepted", false)
                // The identity provider vouched for the e-mail, so the account needs no code.
                addProperty("confirmed", true)
                domainBuildings.firstOrNull()?.let { addProperty("defaultBuildingUuid", it) }
                add("buildings", JsonArray().apply { domainBuildings.forEach { add(it) } })
                users.add(this)
            }
        val token = newSession(user)
        ssoSessions.add(token)
        return 200 to JsonObject().apply { addProperty("token", token) }
    }

    /** "E-mails" a new four-digit code to the account (kept in [sentResetCodes]); an unknown e-mail is 404. */
    private fun requestResetCode(request: JsonObject): Pair<Int, JsonElement?> {
        val email = request.get("email")?.asString.orEmpty()
        if (!emailTaken(email)) return 404 to message("No account for $email")
        sentResetCodes[email.lowercase()] = (1000..9999).random()
        return 200 to message("Code sent")
    }

    /** "E-mails" a new code that confirms the account (kept in [sentConfirmationCodes]); an unknown e-mail is 404. */
    private fun requestConfirmationCode(request: JsonObject): Pair<Int, JsonElement?> {
        val email = request.get("email")?.asString.orEmpty()
        if (!emailTaken(email)) return 404 to message("No account for $email")
        sentConfirmationCodes[email.lowercase()] = (1000..9999).random()
        return 200 to message("Code sent")
    }

    /** The code last e-mailed to the account confirms it and is used up; another is refused (422). */
    private fun confirmAccount(request: JsonObject): Pair<Int, JsonElement?> {
        val email = request.get("email")?.asString.orEmpty().lowercase()
        val code = sentConfirmationCodes[email]
        if (code == null || request.get("code")?.asInt != code) return 422 to message("Code incorrect")
        sentConfirmationCodes.remove(email)
        users.map { it.asJsonObject }.first { it.get("email").asString.equals(email, ignoreCase = true) }
            .addProperty("confirmed", true)
        return 200 to message("Account confirmed")
    }

    /** Null when the code is the one last e-mailed to the account, else the refusal. */
    private fun checkResetCode(request: JsonObject): Pair<Int, JsonElement?>? {
        val email = request.get("email")?.asString.orEmpty().lowercase()
        val code = sentResetCodes[email]
        return if (code == null || request.get("code")?.asInt != code) 422 to message("Code incorrect") else null
    }

    /** A new password with the e-mailed code; one the account had before is refused (409), the code is used up. */
    private fun resetPassword(request: JsonObject): Pair<Int, JsonElement?> {
        checkResetCode(request)?.let { return it }
        val email = request.get("email").asString
        val user = users.map { it.asJsonObject }.first { it.get("email").asString.equals(email, ignoreCase = true) }
        return setPassword(user, request.get("password")?.asString.orEmpty())
            ?: run {
                sentResetCodes.remove(email.lowercase())
                200 to message("Password saved")
            }
    }

    /** Null when [password] became the user's password; 409 when the account used it before. */
    private fun setPassword(user: JsonObject, password: String): Pair<Int, JsonElement?>? {
        val used = user.getAsJsonArray("usedPasswords") ?: JsonArray().also { user.add("usedPasswords", it) }
        if (password == user.get("password").asString || used.any { it.asString == password }) {
            return 409 to nestedMessage("This password was used before")
        }
        used.add(user.get("password"))
        user.addProperty("password", password)
        return null
    }

    private fun nestedMessage(text: String) = JsonObject().apply { add("message", message(text)) }

    private fun whitelabelBaseUrls(): JsonObject = JsonObject().apply {
        state.getAsJsonObject("whitelabel").entrySet().forEach { (workspace, domain) ->
            // Each workspace's entry is itself a JSON string; "self" names this server.
            val apiDomain = domain.asString.replace("self", url)
            addProperty(workspace, JsonObject().apply { addProperty("apiDomain", apiDomain) }.toString())
        }
    }

    private fun signupBuildings(filter: (JsonObject) -> Boolean): Pair<Int, JsonElement?> =
        200 to JsonArray().apply {
            buildings.map { it.asJsonObject }.filter(filter).forEach { building ->
                add(JsonObject().apply {
                    add("uuid", building.get("uuid"))
                    add("name", building.get("name"))
                })
            }
        }

    private fun userBuildings(user: JsonObject): JsonArray = JsonArray().apply {
        userBuildingUuids(user).mapNotNull { findBuilding(it) }.forEach { building ->
            add(building.deepCopy().apply {
                remove("emailDomains")
                remove("guest")
                remove("organization")
            })
        }
    }

    private fun userBuildingUuids(user: JsonObject): List<String> =
        user.getAsJsonArray("buildings")?.map { it.asString }.orEmpty()

    private fun publicUser(user: JsonObject): JsonObject = user.deepCopy().apply {
        remove("password")
        remove("usedPasswords")
        remove("buildings")
        remove("cards")
        remove("wallet")
    }

    private fun newSession(user: JsonObject): String =
        UUID.randomUUID().toString().also { sessions[it] = user.get("id").asLong }

    // Community forum: categories, the posts of the user's buildings (newest first, a page at a time), their replies,
    // and the users who accepted the forum's terms (needed before posting).
    private val forum: JsonObject = state.getAsJsonObject("communityForum")
    private val forumPosts: JsonArray = forum.getAsJsonArray("posts")
    private val forumReplies: JsonArray = forum.getAsJsonArray("replies")
    private val forumAcceptances = mutableSetOf<String>()

    private fun communityForum(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val userUuid = user.get("uuid").asString
        val parts = call.path.removePrefix("/api/community-forum/").split('/')
        fun post(uuid: String) = forumPosts.map { it.asJsonObject }.firstOrNull { it.get("uuid").asString == uuid }
        fun page(items: List<JsonObject>, size: Int, json: (JsonObject) -> JsonObject): JsonObject {
            val page = call.query["page"]?.toIntOrNull() ?: 1
            return JsonObject().apply { add("data", JsonArray().apply { items.drop((page - 1) * size).take(size).forEach { add(json(it)) } }) }
        }
        return when {
            call.method == "GET" && parts == listOf("categories") -> 200 to forum.getAsJsonArray("categories")
            call.method == "GET" && parts == listOf("acceptances") ->
                200 to JsonArray().apply { forumAcceptances.forEach { add(JsonObject().apply { addProperty("userUuid", it) }) } }
            call.method == "PUT" && parts == listOf("acceptances") -> {
                if (parse(call.body).get("userUuid")?.takeUnless { it.isJsonNull }?.asString != userUuid) {
                    return 403 to message("Terms can only be accepted for oneself")
                }
                forumAcceptances.add(userUuid)
                204 to null
            }
            call.method == "GET" && parts.size == 3 && parts[0] == "buildings" && parts[2] == "posts" -> {
                if (parts[1] !in userBuildingUuids(user)) return 403 to message("Not a building of the user")
                val categoryId = call.query["category_id"]?.toIntOrNull()
                val posts = forumPosts.map { it.asJsonObject }
                    .filter { it.get("buildingUuid").asString == parts[1] }
                    .filter { categoryId == null || it.get("categoryId").asInt == categoryId }
                    .sortedByDescending { it.get("createdAt").asString }
                200 to page(posts, FORUM_POSTS_PER_PAGE, ::forumPostJson)
            }
            call.method == "POST" && parts == listOf("posts") -> {
                if (userUuid !in forumAcceptances) return 403 to message("The forum's terms are not accepted")
                val request = parse(call.body)
                val subject = request.get("subject")?.takeUnless { it.isJsonNull }?.asString
                if (subject.isNullOrBlank()) return 400 to message("A post needs a subject")
                val post = JsonObject().apply {
                    addProperty("uuid", UUID.randomUUID().toString())
                    addProperty("buildingUuid", user.get("defaultBuildingUuid").asString)
                    add("categoryId", request.get("categoryId"))
                    addProperty("subject", subject)
                    add("body", request.get("body"))
                    addProperty("createdAt", java.time.Instant.now().toString())
                    addProperty("senderUuid", userUuid)
                    add("isNameHidden", request.get("isNameHidden"))
                    add("isContactable", request.get("isContactable"))
                }
                forumPosts.add(post)
                200 to forumPostJson(post)
            }
            parts.size == 2 && parts[0] == "posts" && call.method == "DELETE" -> {
                val post = post(parts[1]) ?: return 404 to message("No post ${parts[1]}")
                if (post.get("senderUuid").asString != userUuid) return 403 to message("Not your post")
                forumPosts.remove(post)
                forumReplies.removeAll { it.asJsonObject.get("postUuid").asString == parts[1] }
                204 to null
            }
            parts.size == 3 && parts[0] == "posts" && parts[2] == "replies" -> {
                post(parts[1]) ?: return 404 to message("No post ${parts[1]}")
                when (call.method) {
                    "GET" -> 200 to page(forumReplies.map { it.asJsonObject }.filter { it.get("postUuid").asString == parts[1] }
                        .sortedBy { it.get("createdAt").asString }, FORUM_REPLIES_PER_PAGE, ::forumReplyJson)
                    "POST" -> {
                        val body = parse(call.body).get("body")?.takeUnless { it.isJsonNull }?.asString
                        if (body.isNullOrBlank()) return 400 to message("A reply needs a text")
                        val reply = JsonObject().apply {
                            addProperty("uuid", UUID.randomUUID().toString())
                            addProperty("postUuid", parts[1])
                            addProperty("body", body)
                            addProperty("createdAt", java.time.Instant.now().toString())
                            addProperty("senderUuid", userUuid)
                        }
                        forumReplies.add(reply)
                        200 to forumReplyJson(reply)
                    }
                    else -> 405 to message("Method not allowed")
                }
            }
            parts.size == 2 && parts[0] == "replies" && call.method == "DELETE" -> {
                val reply = forumReplies.map { it.asJsonObject }.firstOrNull { it.get("uuid").asString == parts[1] }
                    ?: return 404 to message("No reply ${parts[1]}")
                if (reply.get("senderUuid").asString != userUuid) return 403 to message("Not your reply")
                forumReplies.remove(reply)
                204 to null
            }
            else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
        }
    }

    // Office capacity: a building's places a day (its "officePlaces") and the attendance requests made for a day
    // (listed for their user, and counted in the day's metadata), the attendance agreement, policies, request priorities
    // and approval states, and a company's agreements for its users.
    private val officeRequests = mutableListOf<JsonObject>()

    private fun officeCapacity(call: Call, user: JsonObject): Pair<Int, JsonElement?> {
        val parts = call.path.removePrefix("/api/office-capacity/").split('/')
        fun term(uuid: String, type: String, title: String, description: String) = JsonObject().apply {
            addProperty("uuid", uuid); addProperty("type", type); addProperty("title", title); addProperty("description", description)
        }
        fun dayRequests(building: String?) = officeRequests.filter {
            it.get("buildingUuid").asString == building && it.get("date").asString == call.query["date"]
        }
        return when {
            call.method == "GET" && parts.size == 3 && parts[0] == "buildings" -> {
                if (parts[1] !in userBuildingUuids(user)) return 403 to message("Not a building of the user")
                val date = call.query["date"] ?: return 400 to message("date is required")
                val places = findBuilding(parts[1])?.get("officePlaces")?.asInt ?: 0
                val reserved = officeRequests.filter { it.get("buildingUuid").asString == parts[1] && it.get("date").asString == date }
                    .sumOf { it.get("count").asInt }
                when (parts[2]) {
                    "load" -> 200 to JsonObject().apply {
                        addProperty("date", date); addProperty("capacity", places); addProperty("reserved", reserved)
                    }
                    "status" -> 200 to JsonObject().apply {
                        val status = if (reserved >= places) "full" else "open"
                        addProperty("status", status)
                        add("labels", JsonArray().apply { add(if (status == "full") "Office full" else "Places free"); add(date) })
                    }
                    else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
                }
            }
            call.method == "GET" && parts == listOf("agreement") -> 200 to JsonObject().apply {
                addProperty("title", "Attendance"); addProperty("text", "Book a place before coming in.")
            }
            call.method == "GET" && parts == listOf("policies") -> 200 to JsonArray().apply {
                add(term("pol-desk", "policy", "Clean desk", "Leave the desk clear at the end of the day."))
                add(term("pol-guest", "policy", "Guests", "Guests are signed in at the front desk."))
                if (call.query["attendance"] == "true") add(term("faq-parking", "faq", "Parking", "Parking is not included."))
            }
            call.method == "GET" && parts == listOf("priorities") -> 200 to JsonArray().apply {
                listOf("Team day", "Client meeting").forEachIndexed { index, name ->
                    add(JsonObject().apply { addProperty("id", index + 1); addProperty("name", name) })
                }
            }
            call.method == "GET" && parts == listOf("approval-statuses") -> 200 to JsonArray().apply {
                listOf("pending" to "Waiting for approval", "approved" to "Approved", "declined" to "Declined").forEach { (id, name) ->
                    add(JsonObject().apply { addProperty("id", id); addProperty("name", name) })
                }
            }
            call.method == "GET" && parts.firstOrNull() == "requests" -> {
                val building = call.query["building_uuid"]
                if (call.query["company_uuid"] != user.get("companyUuid")?.asString) return 403 to message("Not the user's company")
                if (building == null || building !in userBuildingUuids(user)) return 403 to message("Not a building of the user")
                when (parts) {
                    listOf("requests") -> 200 to JsonArray().apply {
                        dayRequests(building).filter { it.get("userUuid").asString == call.query["user_uuid"] }.forEach { add(it) }
                    }
                    listOf("requests", "metadata") -> 200 to JsonObject().apply {
                        addProperty("date", call.query["date"])
                        addProperty("capacity", findBuilding(building)?.get("officePlaces")?.asInt ?: 0)
                        addProperty("requested", dayRequests(building).sumOf { it.get("count").asInt })
                        addProperty("approved", dayRequests(building).filter { it.get("status").asString == "approved" }.sumOf { it.get("count").asInt })
                    }
                    else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
                }
            }
            call.method == "GET" && parts.size == 3 && parts[0] == "companies" && parts[2] == "agreements" ->
                if (parts[1] != user.get("companyUuid")?.asString) 403 to message("Not the user's company")
                else 200 to JsonArray().apply {
                    add(term("agr-${parts[1]}", "agreement", "Company rules", "Requests are approved by the office manager."))
                    add(term("pol-${parts[1]}", "policy", "Health", "Stay home when unwell.").apply { addProperty("isRequired", true) })
                }
            call.method == "POST" && parts == listOf("requests") -> {
                val request = parse(call.body)
                fun text(name: String) = request.get(name)?.takeUnless { it.isJsonNull }?.asString
                if (text("companyUuid") != user.get("companyUuid")?.asString) return 403 to message("Not the user's company")
                val building = text("buildingUuid")
                if (building == null || building !in userBuildingUuids(user)) return 403 to message("Not a building of the user")
                val date = text("date")?.takeIf { it.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) } ?: return 400 to message("A request needs a day")
                val count = request.get("count")?.takeUnless { it.isJsonNull }?.asInt ?: 1
                if (count < 1) return 400 to message("A request is for one person or more")
                val stored = request.deepCopy().apply {
                    addProperty("uuid", UUID.randomUUID().toString())
                    addProperty("userUuid", user.get("uuid").asString)
                    addProperty("date", date)
                    addProperty("count", count)
                    addProperty("status", "pending")
                }
                officeRequests.add(stored)
                200 to stored
            }
            else -> 404 to message("No such endpoint: ${call.method} ${call.path}")
        }
    }

    /** A sender who hides the name is shown without it (the uuid stays, so that "my posts" can be told). */
    private fun forumSender(uuid: String, nameHidden: Boolean, contactable: Boolean) = JsonObject().apply {
        val sender = users.map { it.asJsonObject }.first { it.get("uuid").asString == uuid }
        addProperty("uuid", uuid)
        if (!nameHidden) {
            add("firstName", sender.get("firstName"))
            add("lastName", sender.get("lastName"))
        }
        if (contactable) add("email", sender.get("email"))
        addProperty("isNameHidden", nameHidden)
        addProperty("isContactable", contactable)
    }

    private fun forumPostJson(post: JsonObject) = JsonObject().apply {
        listOf("uuid", "categoryId", "subject", "body", "createdAt").forEach { add(it, post.get(it)) }
        addProperty("replyCount", forumReplies.count { it.asJsonObject.get("postUuid").asString == post.get("uuid").asString })
        add("senderInfo", forumSender(post.get("senderUuid").asString,
            post.get("isNameHidden")?.takeIf { it.isJsonPrimitive }?.asBoolean == true,
            post.get("isContactable")?.takeIf { it.isJsonPrimitive }?.asBoolean == true))
    }

    private fun forumReplyJson(reply: JsonObject) = JsonObject().apply {
        listOf("uuid", "body", "createdAt").forEach { add(it, reply.get(it)) }
        add("senderInfo", forumSender(reply.get("senderUuid").asString, false, false))
    }

    private fun emailTaken(email: String) = users.any { it.asJsonObject.get("email").asString.equals(email, ignoreCase = true) }

    private fun findUser(id: Long): JsonObject? = users.map { it.asJsonObject }.firstOrNull { it.get("id").asLong == id }

    private fun findBuilding(uuid: String): JsonObject? =
        buildings.map { it.asJsonObject }.firstOrNull { it.get("uuid").asString == uuid }

    private fun parse(body: String): JsonObject =
        if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun respond(exchange: HttpExchange, code: Int, body: JsonElement?) {
        val bytes = body?.let { gson.toJson(it).toByteArray() }
        if (bytes != null) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
        exchange.close()
    }

    companion object {
        const val VENDORS_PER_PAGE = 2
        const val FORUM_POSTS_PER_PAGE = 2
        const val FORUM_REPLIES_PER_PAGE = 10

        /** Starts a server seeded from the class path's app-server-seed.json. */
        fun startSeeded(): AppServer =
            AppServer(AppServer::class.java.getResourceAsStream("/app-server-seed.json")!!).start()
    }
}
