/*
 * Names the features a Sidekick deeplink can open, each paired with the string sent in requests.
 */
package com.dorralio.livesafesdk.sidekick

enum class Feature(val str:String) {
    ORG_RESOURCES("resources"), SAFE_WALK("safewalk"), PROFILE("profile"), INBOX("inbox");

    override fun toString(): String = str

    companion object {
        /**
         * Unknown or null strings return null.
         */
        fun parse(str:String?) = when(str){
            INBOX.toString() -> INBOX
            ORG_RESOURCES.toString() -> ORG_RESOURCES
            SAFE_WALK.toString() -> SAFE_WALK
            PROFILE.toString() -> PROFILE
            else -> null
        }
    }
}
