// Stand-in for Branch's API server (the referral-link service that io.branch.sdk.android talks to, not reachable
// here): an HTTPS server on 127.0.0.1 (Branch takes only an https base URL) with a self-signed certificate made by
// the JDK's keytool for 127.0.0.1, and in-memory state. `v1/install` registers a device (one device token per
// hardware id) and a session; `v1/open` opens a new session for a known device; `v1/url` makes a short link for a
// session's link data (alias from a counter, or the one asked for); the same data of the same install gets the same
// link. Branch reaches it through its own setting, `Branch.setAPIUrl`, which the tests set; clients trust it through
// `sslContext`.
package io.branch.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class BranchApiServer {
    /** An install of the app: its device, its token and its current session. */
    class Install(val deviceToken: String, val bundleToken: String, var sessionId: String)

    private val server: HttpsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val sslContext: SSLContext
    /** Device token of each hardware id. */
    private val devices = ConcurrentHashMap<String, String>()
    /** Installs by their bundle token. */
    val installs = ConcurrentHashMap<String, Install>()
    /** Short links by the install's bundle token and link data. */
    val links = ConcurrentHashMap<String, String>()
    private val counter = AtomicInteger()

    val url: String get() = "https://127.0.0.1:${server.address.port}/"

    init {
        val password = UUID.randomUUID().toString().toCharArray()
        val keyStore = keyStore(password)
        sslContext = SSLContext.getInstance("TLS").apply {
            init(
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }.trustManagers,
                null
            )
        }
        server.httpsConfigurator = HttpsConfigurator(sslContext)
        server.createContext("/v1/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, error(e.toString()))
            }
        }
    }

    fun start(): BranchApiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun keyStore(password: CharArray): KeyStore {
        val file = File(Files.createTempDirectory("branch-api").toFile(), "server.p12")
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", String(password), "-keypass", String(password)
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { "keytool failed: $output" }
        return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
            .also { file.delete(); file.parentFile.delete() }
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod != "POST") return send(exchange, 405, error("Method not allowed"))
        val body = Gson().fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java) ?: JsonObject()
        when (path) {
            "/v1/install" -> {
                val hardwareId = body["hardware_id"]?.asString ?: return send(exchange, 400, error("hardware_id missing"))
                val device = devices.getOrPut(hardwareId) { UUID.randomUUID().toString() }
                val install = Install(device, UUID.randomUUID().toString(), UUID.randomUUID().toString())
                installs[install.bundleToken] = install
                send(exchange, 200, session(install, firstSession = true))
            }
            "/v1/open" -> {
                val install = installs[body["randomized_bundle_token"]?.asString]
                    ?.takeIf { it.deviceToken == body["randomized_device_token"]?.asString }
                    ?: return send(exchange, 400, error("Unknown install"))
                install.sessionId = UUID.randomUUID().toString()
                send(exchange, 200, session(install, firstSession = false))
            }
            "/v1/url" -> {
                val install = installs[body["randomized_bundle_token"]?.asString]
                    ?.takeIf { it.sessionId == body["session_id"]?.asString }
                    ?: return send(exchange, 400, error("No session"))
                val linkData = JsonObject()
                LINK_KEYS.forEach { key -> body[key]?.let { linkData.add(key, it) } }
                val alias = body["alias"]?.asString
                val link = links.getOrPut("${install.bundleToken} $linkData") {
                    val wanted = alias?.takeIf { it.isNotEmpty() } ?: "l${counter.incrementAndGet()}"
                    if (links.containsValue(url + wanted)) return send(exchange, 409, error("Alias $wanted is taken"))
                    url + wanted
                }
                send(exchange, 200, JsonObject().apply { addProperty("url", link) })
            }
            else -> send(exchange, 404, error("Not found: $path"))
        }
    }

    private fun session(install: Install, firstSession: Boolean) = JsonObject().apply {
        addProperty("session_id", install.sessionId)
        addProperty("randomized_device_token", install.deviceToken)
        addProperty("randomized_bundle_token", install.bundleToken)
        addProperty("link", "$url?%24randomized_bundle_token=${install.bundleToken}")
        addProperty("data", JsonObject().apply {
            addProperty("+clicked_branch_link", false)
            addProperty("+is_first_session", firstSession)
        }.toString())
    }

    private fun error(message: String) = JsonObject().apply { add("error", JsonObject().apply { addProperty("message", message) }) }

    private fun send(exchange: HttpExchange, status: Int, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
        exchange.close()
    }

    private companion object {
        val LINK_KEYS = listOf("tags", "alias", "type", "duration", "channel", "feature", "stage", "campaign", "data")
    }
}
