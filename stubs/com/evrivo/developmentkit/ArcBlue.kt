// Stand-in for the STID BLE virtual-card SDK's entry point (com.evrivo.developmentkit.ArcBlue), which no
// registry serves. It downloads a user's virtual card from the server that the STID API named
// (GET <serverName>/vcards/<uuid>, as the STID stand-in serves it) on a background thread and hands it to the
// listener on the main thread (null when the download failed). No BLE presentation of the card to a reader.
package com.evrivo.developmentkit

import android.content.Context
import android.os.Handler
import android.os.Looper

import java.net.HttpURLConnection
import java.net.URL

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
}
