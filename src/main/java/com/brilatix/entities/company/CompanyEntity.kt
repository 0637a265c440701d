/*
 * A company by uuid and name; Serializable, so Java serialization can write it.
 */
package com.brilatix.entities.company

import java.io.Serializable

data class CompanyEntity(
    val uuid: String? = null,
    val name: String? = null
) : Serializable
