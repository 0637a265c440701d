/*
 * Value type with four non-null fields, serialized by MediaDescriptorJsonAdapter.
 */
package com.dorralio.nxtenterprise.enterprisemodels.media

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class MediaDescriptor(val mediaId: String, val contentLength: Int, val contentType: String, val createdAt: Date)
