/*
 * Compare against keyName, not the constant's name: the keys are lower case, and two of them begin
 * with a plus.
 */
package com.brilatix.modules.main

/** The keys of a deep link's parameters. */
enum class DeepLinkKeys(val keyName: String) {
    CLICKED_BRANCH_LINK("+clicked_branch_link"),
    IS_FIRST_SESSION("+is_first_session"),
    REFEREE_UUID("referee_uuid"),
    APP_INSTALL("app_install"),
    REFERRAL("referral"),
    CONTENT_TYPE("content_type"),
    CONTENT_UUID("content_uuid"),
    BUILDING_UUID("building_uuid"),
    BUILDING_UUIDS("building_uuids"),
    SCREEN("screen")
}
