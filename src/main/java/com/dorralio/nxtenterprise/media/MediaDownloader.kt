/*
 * Declares suspending downloads of a ChatMedia's image or video, each reporting a Uri wrapped in a
 * CoreResponse.
 */
package com.dorralio.nxtenterprise.media

import android.net.Uri
import com.dorralio.nxtenterprise.CoreResponse

interface MediaDownloader {
    suspend fun downloadImage(media: ChatMedia): CoreResponse<Uri>
    suspend fun downloadVideo(media: ChatMedia): CoreResponse<Uri>
}
