package com.brilatix.modules.communityforumemail.contract

interface CommunityForumEmailContract {

    interface View {
        /** The post's author was e-mailed. */
        fun onEmailHasBeenSent()
    }
}
