/*
 * Builds the download and thumbnail URLs for media items, and the auth header name and value to
 * send with them. A factory picks the variant: a tip or a connect conversation (both rooted at
 * LsRestAdapterNxt.baseUrl and sending the raw token under X-AUTH-TOKEN), or an ls7 event (rooted
 * at a caller-given base and sending a bearer token). Callers keep the returned object and ask it
 * per media id.
 */
package com.dorralio.nxtenterprise.media

import com.dorralio.nxtenterprise.network.LsRestAdapterNxt

interface MediaUrls {
    val authToken: String
    val authHeaderName: String
    fun mediaUrl(mediaId: String): String
    fun thumbnailUrl(mediaId: String, thumbnailSize: LsThumbnailSize): String

    companion object {
        /**
         * Reads LsRestAdapterNxt.baseUrl on each call rather than capturing it. Example: tipId "7"
         * and mediaId "m1" give "<base>api/v1/tips/7/media/m1"; the thumbnail adds the size's
         * toString as a query parameter.
         */
        fun classicTip(tipId: String, authToken: String): MediaUrls = object : MediaUrls {
            override val authToken: String = authToken
            override val authHeaderName: String = "X-AUTH-TOKEN"

            override fun mediaUrl(mediaId: String): String =
                "${LsRestAdapterNxt.baseUrl}api/v1/tips/$tipId/media/$mediaId"

            override fun thumbnailUrl(mediaId: String, thumbnailSize: LsThumbnailSize): String =
                "${LsRestAdapterNxt.baseUrl}api/v1/tips/$tipId/media/$mediaId?thumbnailSize=$thumbnailSize"
        }

        /**
         * Unlike the tip variant, the thumbnail URL adds a /thumbnail path segment and passes the
         * size as "size" instead of "thumbnailSize".
         */
        fun connect(connectId: String, authToken: String): MediaUrls = object : MediaUrls {
            override val authToken: String = authToken
            override val authHeaderName: String = "X-AUTH-TOKEN"

            override fun mediaUrl(mediaId: String): String =
                "${LsRestAdapterNxt.baseUrl}api/v1/connect/conversations/$connectId/media/$mediaId"

            override fun thumbnailUrl(mediaId: String, thumbnailSize: LsThumbnailSize): String =
                "${LsRestAdapterNxt.baseUrl}api/v1/connect/conversations/$connectId/media/$mediaId/thumbnail?size=$thumbnailSize"
        }

        /**
         * baseUrl is concatenated directly, so it must end with a slash. The token is prefixed
         * with "Bearer " and sent under the Authorization header.
         */
        fun ls7(baseUrl: String, userId: Long, tipId: Long, bearerToken: String): MediaUrls = object : MediaUrls {
            override val authToken: String = "Bearer $bearerToken"
            override val authHeaderName: String = "Authorization"

            override fun mediaUrl(mediaId: String): String = "${baseUrl}users/$userId/events/$tipId/media/$mediaId/data"

            // No separate thumbnail endpoint; the full media URL is used.
            override fun thumbnailUrl(mediaId: String, thumbnailSize: LsThumbnailSize): String = mediaUrl(mediaId)
        }

        /**
         * Shared instance whose URL and header members return empty strings for any arguments.
         */
        val none: MediaUrls = object : MediaUrls {
            override val authToken: String = ""
            override val authHeaderName: String = ""
            override fun mediaUrl(mediaId: String): String = ""
            override fun thumbnailUrl(mediaId: String, thumbnailSize: LsThumbnailSize): String = ""
        }
    }
}
