package com.brilatix.entities.company

import java.io.Serializable

data class CompanyEntity(val uuid: String, val name: String) : Serializable
