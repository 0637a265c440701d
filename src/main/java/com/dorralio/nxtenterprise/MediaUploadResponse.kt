/*
 * Holds one mediaId string.
 */
package com.dorralio.nxtenterprise

data class MediaUploadResponse(val mediaId: String)
