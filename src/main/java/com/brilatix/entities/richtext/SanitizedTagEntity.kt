/*
 * A tag with its uuid; both fields are required, and the type is Serializable.
 */
package com.brilatix.entities.richtext

import java.io.Serializable

data class SanitizedTagEntity(val uuid: String, val tag: String) : Serializable
