// Stand-in for ExoPlayer 2's SimpleExoPlayer (not served). No decoder runs: prepare() opens the
// source's first data source to check it can be read, then reports STATE_READY (or back to
// STATE_IDLE when it cannot) to the listeners on the main thread.
package com.google.android.exoplayer2

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.source.ExtractorMediaSource

class SimpleExoPlayer internal constructor() : Player {
    private val listeners = mutableListOf<Player.EventListener>()
    private val handler = Handler(Looper.getMainLooper())
    var playbackState: Int = Player.STATE_IDLE
        private set
    var released = false
        private set

    override fun addListener(listener: Player.EventListener) {
        listeners.add(listener)
    }

    fun prepare(source: ExtractorMediaSource) {
        setState(Player.STATE_BUFFERING)
        val readable = runCatching { source.dataSourceFactory.createDataSource() }.isSuccess
        setState(if (readable) Player.STATE_READY else Player.STATE_IDLE)
    }

    fun stop() = setState(Player.STATE_IDLE)

    fun release() {
        released = true
        listeners.clear()
    }

    private fun setState(state: Int) {
        playbackState = state
        handler.post { listeners.toList().forEach { it.onPlayerStateChanged(false, state) } }
    }
}
