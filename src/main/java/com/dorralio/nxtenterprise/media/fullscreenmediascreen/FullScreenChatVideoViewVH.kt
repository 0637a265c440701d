/*
 * Plays a chat video in a full-screen row using the platform VideoView and a MediaController.
 * display shows the buffering indicator and sets a local uri or, failing that, the media id's URL
 * with an auth header. Once the video is prepared, it hides the indicator and shows the controls.
 * stop halts playback and shows the indicator again.
 */
package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import com.zensarix.reactive.Stoppable
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.MediaUrls
import com.dorralio.nxtenterprise.utils.BaseHolder

class FullScreenChatVideoViewVH(view: View, val mediaUrls: MediaUrls) : BaseHolder<ChatMedia>(view), Stoppable {
    override fun stop() {
        itemView.apply {
            try {
                findViewById<VideoView>(R.id.video_view).stopPlayback()
            } catch (e : Exception) {}
            findViewById<ProgressBar>(R.id.buffering_indicator).show()
        }
    }

    override fun display(data: ChatMedia, clickListener: (ChatMedia) -> Unit) {
        itemView.apply {

            val mediaController = MediaController(context)
            findViewById<ProgressBar>(R.id.buffering_indicator).show()
            findViewById<VideoView>(R.id.video_view).apply {
                if(data.uri != null) setVideoURI(data.uri)
                else if (data.mediaId != null) setVideoURI(Uri.parse(mediaUrls.mediaUrl(data.mediaId)), mapOf("X-AUTH-TOKEN" to mediaUrls.authToken))
                setMediaController(mediaController)
                setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mediaPlayer: MediaPlayer?) {
                        itemView.findViewById<ProgressBar>(R.id.buffering_indicator).hide()
                        // A timeout of 0 keeps the controls shown until they are explicitly
                        // hidden.
                        mediaController.show(0)
                        this@apply.show()
                    }
                })
                mediaController.setAnchorView(findViewById(R.id.video_view))
            }
        }
    }
}
