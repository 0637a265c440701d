// Stand-in for the reader SDK's cloud (com.norvevik.mobileaccesscore's REST API and its MQTT side), which can't be
// had. An HTTP server on 127.0.0.1 (free port) with in-memory accounts: POST api/provision exchanges a one-time setup
// code for the account and its token; GET api/users/{account}/mqttCredentials (Bearer token, else 401) hands out the
// MQTT broker's address, a client id and the account's base topic "org:<org>:user:<account>". Its own MQTT client
// (Paho) on that broker answers each unlock the app publishes on "org/<org>/user/<account>/unlock": 200 "unlocked"
// when the token is the one issued for the reader's ACU, else 403 "forbidden", as a notification on ".../notify";
// pushAcuConfig and pushToken publish the cloud's commands (set_acu_config, add_token) on ".../command".
package com.norvevik.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import java.util.concurrent.Executors

import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject

class AccessCloud(private val brokerUri: String, private val orgId: Int = 1) {

    class Account(val id: String, val token: String, val clientId: Int) {
        /** Access token per ACU opal, and the ACU opal of each reader. */
        val tokens = Collections.synchronizedMap(mutableMapOf<String, String>())
        val readerAcus = Collections.synchronizedMap(mutableMapOf<Int, String>())
    }

    private val setupCodes = Collections.synchronizedMap(mutableMapOf<String, String>())
    val accounts: MutableMap<String, Account> = Collections.synchronizedMap(mutableMapOf())

    /** Every unlock answered, as (account, reader id, status). */
    val unlocks: MutableList<Triple<String, Int, Int>> = Collections.synchronizedList(mutableListOf())

    /** PEM of the CA that signs the readers' certificates, handed out with the credentials. */
    var readerCaCert: String? = null

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val mqtt = MqttClient(brokerUri, "cloud-" + UUID.randomUUID(), MemoryPersistence())

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/api"

    fun baseTopic(accountId: String) = "org:$orgId:user:$accountId"

    private fun topic(accountId: String) = baseTopic(accountId).replace(':', '/')

    fun addSetupCode(code: String, accountId: String) {
        setupCodes[code] = accountId
    }

    fun start(): AccessCloud {
        server.executor = Executors.newFixedThreadPool(2)
        server.createContext("/api/") { exchange -> handle(exchange) }
        server.start()
        mqtt.connect(MqttConnectOptions().apply { isCleanSession = true })
        mqtt.subscribe("org/$orgId/user/+/unlock", 1) { topic, message -> onUnlock(topic, String(message.payload)) }
        return this
    }

    fun stop() {
        if (mqtt.isConnected) mqtt.disconnect()
        mqtt.close()
        server.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val (status, body) = when {
            exchange.requestMethod == "POST" && path == "provision" -> provision(JSONObject(exchange.requestBody.reader().readText()))
            exchange.requestMethod == "GET" && path.startsWith("users/") && path.endsWith("/mqttCredentials") ->
                credentials(path.removePrefix("users/").removeSuffix("/mqttCredentials"), exchange.requestHeaders.getFirst("Authorization"))
            else -> 404 to JSONObject().put("error", "not found")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A setup code is good once. */
    private fun provision(request: JSONObject): Pair<Int, JSONObject> {
        val accountId = setupCodes.remove(request.optString("setupCode"))
            ?: return 404 to JSONObject().put("error", "unknown setup code")
        val account = accounts.getOrPut(accountId) { Account(accountId, UUID.randomUUID().toString(), accounts.size + 100) }
        return 200 to JSONObject().put("data", JSONObject().put("accountId", accountId).put("token", account.token))
    }

    private fun credentials(accountId: String, authorization: String?): Pair<Int, JSONObject> {
        val account = accounts[accountId]
        if (account == null || authorization != "Bearer ${account.token}") return 401 to JSONObject().put("error", "unauthorized")
        val data = JSONObject()
            .put("serverUri", brokerUri)
            .put("clientId", account.clientId)
            .put("baseTopic", baseTopic(accountId))
        readerCaCert?.let { data.put("readerCaCert", it) }
        return 200 to JSONObject().put("data", data)
    }

    private fun onUnlock(topic: String, message: String) {
        val accountId = topic.split('/')[3]
        val data = JSONObject(message).getJSONObject("data")
        val readerId = data.getInt("readerId")
        val account = accounts[accountId] ?: return
        val acu = account.readerAcus[readerId]
        val granted = acu != null && account.tokens[acu] == data.optString("token")
        val status = if (granted) 200 else 403
        unlocks.add(Triple(accountId, readerId, status))
        val notification = JSONObject().put("command", "unlock_notification").put(
            "data", JSONObject()
                .put("requestId", data.getString("requestId"))
                .put("responseStatus", status)
                .put("responseMessage", if (granted) "unlocked" else "forbidden")
        )
        publish("${topic(accountId)}/notify", notification)
    }

    /** Sends an ACU's config ({id, acuOpal, readers: [{id, mac, name, lat, lng}]}) to the account's phone. */
    fun pushAcuConfig(accountId: String, acu: JSONObject) {
        val readers = acu.getJSONArray("readers")
        for (i in 0 until readers.length()) accounts.getValue(accountId).readerAcus[readers.getJSONObject(i).getInt("id")] = acu.getString("acuOpal")
        publish("${topic(accountId)}/command", JSONObject().put("command", "set_acu_config").put("data", acu))
    }

    /** Issues an access token for an ACU to the account and sends it to its phone. */
    fun pushToken(accountId: String, tokenId: Int, acuOpal: String): String {
        val token = UUID.randomUUID().toString()
        accounts.getValue(accountId).tokens[acuOpal] = token
        publish(
            "${topic(accountId)}/command", JSONObject().put("command", "add_token")
                .put("data", JSONObject().put("id", tokenId).put("acuOpal", acuOpal).put("token", token))
        )
        return token
    }

    private fun publish(topic: String, message: JSONObject) {
        mqtt.publish(topic, MqttMessage(message.toString().toByteArray()).apply { qos = 1 })
    }
}
