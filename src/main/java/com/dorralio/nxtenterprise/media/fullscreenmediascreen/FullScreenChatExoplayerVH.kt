/*
 * Plays a chat video in a full-screen list row with ExoPlayer. display stores the item and calls
 * resetPlayer, which releases any earlier player and builds a new one. The new player shows the
 * progress bar until it reports ready, and is given a media source for the row's player view. The
 * source reads the local uri when present, otherwise it streams the media id's URL with an auth
 * token header. stop releases the player and then rebuilds it from the cached item, so the row can
 * play again after being stopped.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.zensarix.reactive.Stoppable
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.MediaUrls
import com.dorralio.nxtenterprise.utils.BaseHolder

class FullScreenChatExoplayerVH(view: View, val mediaUrls: MediaUrls) : BaseHolder<ChatMedia>(view), Stoppable {
    private val userAgent = Util.getUserAgent(itemView.context, "ZensaRix")
    /**
     * Null before the first display and after stop; each resetPlayer replaces it.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Last item passed to display, kept so stop can rebuild the same item; while it is null, stop
     * only releases the player.
     */
    private var cachedData : ChatMedia? = null

    private fun localMediaSource(contentUri: Uri): ExtractorMediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(itemView.context, userAgent)
        return ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(contentUri)
    }

    private fun remoteMediaSource(mediaId: String, authToken: String): ExtractorMediaSource {
        // Custom factory so that each HTTP data source it creates carries the X-AUTH-TOKEN header.
        return ExtractorMediaSource.Factory(object : DataSource.Factory {
            override fun createDataSource(): DataSource {
                return DefaultHttpDataSource(userAgent, null).apply {
                    setRequestProperty("X-AUTH-TOKEN", authToken)
                }
            }
        }).createMediaSource(Uri.parse(mediaUrls.mediaUrl(mediaId)))
    }

    private fun resetPlayer(data: ChatMedia) {
        // Only the STATE_READY callback below hides this, so it stays visible while no source is
        // prepared.
        itemView.findViewById<ProgressBar>(R.id.exoplayer_progress_bar).show()
        // Releases the previous player before the field is overwritten, so rebinding a recycled
        // row does not leave the old player holding resources.
        exoPlayer?.release()
        exoPlayer = ExoPlayerFactory.newSimpleInstance(itemView.context).apply {
            addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        itemView.findViewById<ProgressBar>(R.id.exoplayer_progress_bar).hide()
                    }
                }
            })
        }
        val playerView = itemView.findViewById<PlayerView>(R.id.fullscreen_video)
        // A local uri takes priority over mediaId; with neither, the new player is never prepared
        // or attached to the view.
        val source = if(data.uri != null) localMediaSource(data.uri) else if (data.mediaId != null) remoteMediaSource(data.mediaId, mediaUrls.authToken) else null
        source?.let {
            exoPlayer?.prepare(it)
            playerView.player = exoPlayer
        }
    }

    override fun stop() {
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
        // A released player can't be reused, so build a fresh one for the cached item
        cachedData?.let { resetPlayer(it) }
    }

    override fun display(data: ChatMedia, clickListener: (ChatMedia) -> Unit) {
        // Cached before resetPlayer so that a later stop can rebuild the player for this item.
        cachedData = data
        resetPlayer(data)
        itemView.contentDescription = itemView.context.getString(R.string.acc_video_preview)
    }
}
