// Stand-in for the STID BLE virtual-card SDK's entry point (com.evrivo.developmentkit.ArcBlue), which no
// registry serves. It downloads a user's virtual card from the server that the STID API named
// (GET <serverName>/vcards/<uuid>, as the STID stand-in serves it) on a background thread and hands it to the
// listener on the main thread (null when the download failed). Its BLE presentation of a card: the first reader in
// `readersInRange` that accepts the card opens (and counts the opening).
package com.evrivo.developmentkit

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** A STID reader the phone hears: it opens for the virtual cards issued for its site. */
class StidReader(val name: String, val vcards: Set<String>) {
    @Volatile
    var openings = 0
}

class ArcBlue(private val context: Context) {

    fun interface OnVcardDownloadedListener {
        fun onVcardDownloaded(vcard: String?)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnVcardDownloadedListener? = null

    fun setOnVcardDownloadedListener(listener: OnVcardDownloadedListener?) {
        this.listener = listener
    }

    fun downloadVcard(uuid: String, serverName: String, index: Int) {
        Thread {
            val vcard = try {
                val connection = URL("${serverName.trimEnd('/')}/vcards/$uuid?index=$index").openConnection() as HttpURLConnection
                if (connection.responseCode == 200) connection.inputStream.bufferedReader().use { it.readText() } else null
            } catch (e: Exception) {
                null
            }
            handler.post { listener?.onVcardDownloaded(vcard) }
        }.start()
    }

    fun openNearestReader(vcard: String): Boolean {
        val reader = readersInRange.firstOrNull { vcard in it.vcards } ?: return false
        reader.openings++
        return true
    }

    companion object {
        /** The readers the phone hears now. */
        val readersInRange = CopyOnWriteArrayList<StidReader>()
    }
}
