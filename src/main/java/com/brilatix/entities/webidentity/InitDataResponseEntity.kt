package com.brilatix.entities.webidentity

/** What a mini app's page is told at its start: itself, the user (with the company) and the building (with its theme). */
data class InitDataResponseEntity(val appUuid: String?, val user: InitDataUserEntity?, val building: InitDataBuildingEntity?)

data class InitDataUserEntity(val uuid: String?, val firstName: String?, val lastInitial: String?, val company: InitDataCompanyEntity?)

data class InitDataCompanyEntity(val uuid: String?, val name: String?)

data class InitDataBuildingEntity(val uuid: String?, val name: String?, val theme: String?)
