/*
 * Starts an MQTT broker as a child process on a free local port, with a config written to a temp
 * file, and blocks in init until a TCP connect to that port succeeds. Startup fails after 10 s or
 * as soon as the process has exited. stop() destroys the process and waits for it.
 */
package com.norvevik.mobileaccesscore

import java.io.File
import java.net.ServerSocket
import java.net.Socket

/**
 * Debian's mosquitto broker on 127.0.0.1 and a free port, as a child process for one test class
 * (`.ci/run` installs it).
 */
class Mosquitto {
    /**
     * Port 0 lets the OS pick a free port; the socket is closed at once so the broker can bind it.
     */
    val port: Int = ServerSocket(0).use { it.localPort }
    val uri = "tcp://127.0.0.1:$port"
    private val config: File = File.createTempFile("mosquitto", ".conf").apply {
        writeText("listener $port 127.0.0.1\nallow_anonymous true\npersistence false\n")
        deleteOnExit()
    }
    private val process: Process = ProcessBuilder(binary(), "-c", config.path).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start()

    init {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                Socket("127.0.0.1", port).close()
                break
            } catch (e: Exception) {
                // A refused connect is retried every 50 ms; a dead process or a passed deadline
                // ends the wait with an error.
                check(System.currentTimeMillis() < deadline && process.isAlive) { "mosquitto did not start" }
                Thread.sleep(50)
            }
        }
    }

    fun stop() {
        process.destroy()
        process.waitFor()
    }

    /**
     * Uses the first executable of the two usual install paths, or else the bare name for a PATH
     * lookup.
     */
    private fun binary() = listOf("/usr/sbin/mosquitto", "/usr/bin/mosquitto").firstOrNull { File(it).canExecute() } ?: "mosquitto"
}
