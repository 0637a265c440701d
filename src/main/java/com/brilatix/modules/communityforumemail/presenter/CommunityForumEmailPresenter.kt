package com.brilatix.modules.communityforumemail.presenter

import com.brilatix.modules.communityforumemail.contract.CommunityForumEmailContract

import javax.inject.Inject

/**
 * E-mailing a forum post's author: the view hears once the post's e-mailed status is updated.
 */
class CommunityForumEmailPresenter @Inject constructor() {

    var view: CommunityForumEmailContract.View? = null
}
