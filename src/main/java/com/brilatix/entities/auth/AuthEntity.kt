package com.brilatix.entities.auth

import com.brilatix.core.entities.building.BuildingEntity

data class AuthEntity(val token: String)

/** A building offered at sign-up: the app's building, by uuid and name (the SSO screen reads it as one). */
typealias SignupBuildingEntity = BuildingEntity
