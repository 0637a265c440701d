/*
 * An item of content with title, body and image; only uuid is required.
 */
package com.brilatix.entities.homecontent

import java.io.Serializable

data class UniversalContentEntity(
    val uuid: String,
    val title: String?,
    val body: String?,
    val imageUrl: String?
) : Serializable
