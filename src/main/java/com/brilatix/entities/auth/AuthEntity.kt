package com.brilatix.entities.auth

data class AuthEntity(val token: String)

data class SignupBuildingEntity(val uuid: String, val name: String?)
