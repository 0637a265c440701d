/*
 * Describes a media attachment as a uri plus a media type, and bases its identity on the uri's
 * last path segment and the type. MediaType converts three kinds to and from content-type strings,
 * JSON values, MIME wildcards and accessibility strings. A media can load its thumbnail through a
 * remote image loader and can be turned into a multipart form part for upload.
 */
package com.dorralio.nxtenterprise.media

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import android.widget.ImageView
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.compoundui.AttachmentData
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import okhttp3.MultipartBody
import java.util.UUID

data class LsMedia(
        val uri: Uri,
        val mediaType: MediaType)
    : AttachmentData {
    @Suppress("JoinDeclarationAndAssignment")
    override val contentType: MediaType
    init {
        // contentType mirrors mediaType, so the AttachmentData view of this object reports the
        // same kind.
        contentType = mediaType
    }
    constructor(uri: Uri, cr: ContentResolver):
            this(uri, uri.getLsMediaType(cr))

    /**
     * equals() and hashCode() compare only the media type and the last path segment of the uri.
     */
    override fun equals(other: Any?): Boolean {
        return other is LsMedia && other.mediaType == mediaType && uri.lastPathSegment == other.uri.lastPathSegment
    }

    override fun hashCode(): Int {
        // Built from the same two values that equals compares, so equal media produce equal
        // hashes; a null last segment becomes the text "null".
        return ("${uri.lastPathSegment}$mediaType").hashCode()
    }

    sealed class MediaType {
        object Image : MediaType()
        object Video : MediaType()

        object Invalid : MediaType()

        @Suppress("unused")
        class MoshiAdapter {
            @ToJson
            fun toJson(mediaType: MediaType) = when (mediaType) {
                Image -> "image"
                Video -> "video"
                Invalid -> "invalid"
            }

            /**
             * Reverses toJson; any other string throws JsonDataException.
             */
            @FromJson
            fun fromJson(string: String) = when (string) {
                "image" -> Image
                "video" -> Video
                "invalid" -> Invalid
                else -> throw JsonDataException()
            }
        }

        companion object {
            /**
             * Uses substring checks with image tested first: "image/png" gives Image, "video/mp4"
             * gives Video, and "application/pdf" gives Invalid.
             */
            fun from(contentType: String): MediaType = when {
                contentType.contains("image") -> Image
                contentType.contains("video") -> Video
                else -> Invalid
            }
        }

        fun getContentDescription(resources: Resources): String {
            return resources.getString(
                when (this) {
                    is Image -> R.string.acc_image
                    is Video -> R.string.acc_video
                    is Invalid -> R.string.acc_unknown_media
                }
            )
        }

        fun toMimeType(): String {
            return when (this) {
                is Image -> "image/*"
                is Video -> "video/*"
                is Invalid -> "application/octet-stream"
            }
        }
    }

    override fun loadThumbnail(mediaImageLoader: LsRemoteMediaImageLoader, imageView: ImageView) {
        mediaImageLoader.loadImageFromUri(imageView, uri, R.drawable.attachment_placeholder)
    }

    /**
     * Wraps the request body from uriProcessor in a form part named "files" with a random
     * "media_<uuid>" filename, so each call produces a different filename.
     */
    suspend fun toMultipartPart(uriProcessor: UriProcessor): CoreResponse<MultipartBody.Part> {
        return uriProcessor.toRequestBody(this.uri)
            .map { MultipartBody.Part.createFormData("files", "media_${UUID.randomUUID()}", it) }
    }
}
