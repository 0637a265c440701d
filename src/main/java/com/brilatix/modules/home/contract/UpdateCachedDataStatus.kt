package com.brilatix.modules.home.contract

/** What the home's cache banner tells: the cached content shown could not be updated. */
enum class UpdateCachedDataStatus {
    WARNING
}
