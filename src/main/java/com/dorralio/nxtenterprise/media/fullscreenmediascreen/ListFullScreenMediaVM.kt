package com.dorralio.nxtenterprise.media.fullscreenmediascreen

import android.content.ContentResolver
import com.dorralio.nxtenterprise.media.ActualMediaDownloaderWithGlide
import com.dorralio.nxtenterprise.media.ChatMedia
import com.dorralio.nxtenterprise.media.GlideRemoteMediaImageLoader
import com.dorralio.nxtenterprise.media.MediaDownloader

/**
 * Shows a given list of chat media (a conversation's or a tip's), downloading through Glide and
 * the media server that args.mediaUrls names.
 */
class ListFullScreenMediaVM(
    private val media: List<ChatMedia>,
    args: FullScreenMediaArgs,
    mediaDownloader: MediaDownloader = ActualMediaDownloaderWithGlide(GlideRemoteMediaImageLoader(args.mediaUrls))
) : FullScreenMediaVM(mediaDownloader, FullScreenMediaModel(args.mediaUrls)) {

    override suspend fun getMedia(cr: ContentResolver): List<ChatMedia> = media
}
