// Stand-in for the credential SDK's cloud (co.rallaro.sdk's REST server, not reachable here): an
// HTTP server on 127.0.0.1 with in-memory users. A verification request "e-mails" a fresh 6-digit
// code (kept in `outbox`, the user's mailbox); the code, once, buys a token that the user calls
// need as `Authorization: Bearer`; the user's photo (PNG) and credentials are served to its token;
// logout ends the token. The SDK reaches it through its base-URL setting, the `proxySdkBaseUrl`
// default preference (ProxySDK.PK_BASE_URL) that the tests set.
package co.rallaro.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

class ProxyCloudServer {
    data class Credential(val id: String, val name: String, val photo: String?, val value: String)
    class User(val email: String, val photoColor: Int?, val credentials: List<Credential>)

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val random = SecureRandom()
    val users = ConcurrentHashMap<String, User>()
    /** The last code e-mailed to each address. */
    val outbox = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap<String, String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/v1/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, e.toString().toByteArray(), "text/plain")
            }
        }
    }

    fun start(): ProxyCloudServer = apply { server.start() }

    fun stop() = server.stop(0)

    fun addUser(user: User) {
        users[user.email.lowercase()] = user
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        when {
            method == "POST" && path == "/v1/auth/verification" -> {
                val email = body(exchange)["email"]?.asString?.lowercase()
                if (email == null || !users.containsKey(email)) return send(exchange, 404, null)
                outbox[email] = String.format("%06d", random.nextInt(1_000_000))
                send(exchange, 204, null)
            }
            method == "POST" && path == "/v1/auth/token" -> {
                val json = body(exchange)
                val email = json["email"]?.asString?.lowercase()
                val code = json["code"]?.asString
                if (email == null || code == null || outbox[email] != code) return send(exchange, 401, null)
                outbox.remove(email)
                val token = UUID.randomUUID().toString()
                tokens[token] = email
                send(exchange, 200, JsonObject().apply {
                    addProperty("token", token)
                    addProperty("expires_at", System.currentTimeMillis() + 24 * 3600_000L)
                })
            }
            else -> {
                val user = userOf(exchange) ?: return send(exchange, 401, null)
                when {
                    method == "GET" && path == "/v1/users/me/photo" -> {
                        val color = user.photoColor ?: return send(exchange, 404, null)
                        send(exchange, 200, png(color), "image/png")
                    }
                    method == "GET" && path == "/v1/users/me/credentials" -> send(exchange, 200, JsonArray().apply {
                        user.credentials.forEach { add(Gson().toJsonTree(it)) }
                    })
                    method == "POST" && path == "/v1/auth/logout" -> {
                        tokens.remove(exchange.requestHeaders.getFirst("Authorization").removePrefix("Bearer "))
                        send(exchange, 204, null)
                    }
                    else -> send(exchange, 404, null)
                }
            }
        }
    }

    private fun userOf(exchange: HttpExchange): User? {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") ?: return null
        return tokens[token]?.let { users[it] }
    }

    private fun body(exchange: HttpExchange): JsonObject =
        Gson().fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java) ?: JsonObject()

    private fun png(color: Int): ByteArray {
        val image = BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)
        for (x in 0 until 8) for (y in 0 until 8) image.setRGB(x, y, color)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(exchange: HttpExchange, status: Int, json: Any?) =
        send(exchange, status, json?.toString()?.toByteArray(), "application/json")

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray?, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        if (bytes == null) {
            exchange.sendResponseHeaders(status, -1)
        } else {
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
        exchange.close()
    }
}
