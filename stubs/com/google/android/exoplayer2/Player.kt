// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, 2.9-era API; not served): the player
// interface with the states and listener that the full-screen video rows use.
package com.google.android.exoplayer2

interface Player {
    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    }

    fun addListener(listener: EventListener)

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
