/*
 * Builds the extras map for a submission of text and media. It holds the text length and, for each
 * media item, its content type and file size as the given UriProcessor reports them.
 */
package com.dorralio.nxtenterprise.analytics

import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.media.UriProcessor

object BaseAnalyticsExtras {
    private const val MESSAGE_LENGTH_KEY = "messageLength"
    private const val MEDIA_KEY = "media"
    private const val SIZE_KEY = "size"
    private const val CONTENT_TYPE_KEY = "contentType"

    fun textAndMediaSubmitted(
        text: String,
        media: List<LsMedia>,
        uriProcessor: UriProcessor
    ): Map<String, Any> {
        return mapOf(
            MESSAGE_LENGTH_KEY to text.length,
            MEDIA_KEY to media.map {
                mapOf(
                    CONTENT_TYPE_KEY to uriProcessor.getContentType(it.uri),
                    SIZE_KEY to uriProcessor.getFileSize(it.uri)
                )
            }

        )
    }

}
