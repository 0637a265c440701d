/*
 * Sends a dialog button click to one of two handlers. For a HomeFragment, it closes the dialog and
 * passes the captured string to the presenter's community forum acceptance update. Otherwise it
 * forwards the activity, media, dialog and button index to a static MediaPreviewActivity handler.
 */
package com.brilatix.modules.home.view

import android.content.DialogInterface

import com.dorralio.livesafesdk.tip.Media
import com.dorralio.livesafesdk.tip.MediaPreviewActivity

class HomeFragmentDialogClickListener private constructor(
    private val classId: Int,
    private val owner: Any,
    private val arg: Any
) : DialogInterface.OnClickListener {

    /**
     * Id 0 pairs a HomeFragment with a String and id 1 pairs a MediaPreviewActivity with a Media,
     * and onClick casts owner and arg on that pairing.
     */
    constructor(fragment: HomeFragment, s: String) : this(0, fragment, s)

    constructor(activity: MediaPreviewActivity, media: Media) : this(1, activity, media)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(classId) {
            0 -> {
                val fragment = owner as HomeFragment
                val s = arg as String
                dialog!!.dismiss()
                fragment.presenter.updateCommunityForumAcceptances(s)
            }
            else -> MediaPreviewActivity.`$r8$lambda$qWymE_zSLTXYIKJSDZ9o5z3Opl0`(owner as MediaPreviewActivity, arg as Media, dialog, which)
        }
    }
}
