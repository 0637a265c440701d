/*
 * Provides shared dialog click listeners, with one companion instance per screen, each tagged by
 * an integer id. Ids 0 to 23 only close the dialog. Id 24, or any id outside 0 to 23, passes the
 * dialog and button index to a static handler on MediaPreviewActivity.
 */
package com.brilatix.modules.home.view

import android.content.DialogInterface

import com.dorralio.livesafesdk.tip.MediaPreviewActivity

/**
 * The constructor and classId are public, so an id built outside the companion that is negative or
 * above 23 takes the MediaPreviewActivity path.
 */
class HomeFragmentDismissListener(val classId: Int): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Ids 0 to 23 belong to different screens and all just close the dialog
        when(classId) {
            // A null dialog throws here through !!. The button index is ignored on this path, so
            // every button behaves the same.
            0 -> dialog!!.dismiss()
            1 -> dialog!!.dismiss()
            2 -> dialog!!.dismiss()
            3 -> dialog!!.dismiss()
            4 -> dialog!!.dismiss()
            5 -> dialog!!.dismiss()
            6 -> dialog!!.dismiss()
            7 -> dialog!!.dismiss()
            8 -> dialog!!.dismiss()
            9 -> dialog!!.dismiss()
            10 -> dialog!!.dismiss()
            11 -> dialog!!.dismiss()
            12 -> dialog!!.dismiss()
            13 -> dialog!!.dismiss()
            14 -> dialog!!.dismiss()
            15 -> dialog!!.dismiss()
            16 -> dialog!!.dismiss()
            17 -> dialog!!.dismiss()
            18 -> dialog!!.dismiss()
            19 -> dialog!!.dismiss()
            20 -> dialog!!.dismiss()
            21 -> dialog!!.dismiss()
            22 -> dialog!!.dismiss()
            23 -> dialog!!.dismiss()
            else -> MediaPreviewActivity.`$r8$lambda$b4QorJuARvNGkLqcW5FdbZYCGHQ`(dialog, which)

        }

    }

    /**
     * Each instance holds only its id and no reference to a screen, so one shared value can serve
     * many dialogs and fragment instances.
     */
    companion object {
        val homeFragmentDismiss = HomeFragmentDismissListener(0)
        val emergencyOptionsFragmentDismiss = HomeFragmentDismissListener(1)
        val reportIncidentFragmentDismiss = HomeFragmentDismissListener(2)
        /**
         * The mobile access parent screen has three ids here, and the buildings and home screens
         * have two each. They are separate instances whose behaviour is identical.
         */
        val mobileAccessParentDismiss1 = HomeFragmentDismissListener(3)
        val mobileAccessParentDismiss2 = HomeFragmentDismissListener(4)
        val mobileAccessParentDismiss3 = HomeFragmentDismissListener(5)
        val proxyMobileAccessFragmentDismiss = HomeFragmentDismissListener(6)
        val addPaymentFragmentDismiss = HomeFragmentDismissListener(7)
        val amenityDetailsFragmentDismiss = HomeFragmentDismissListener(8)
        val baseArticleViewFragmentDismiss = HomeFragmentDismissListener(9)
        val buildingsFragmentDismiss1 = HomeFragmentDismissListener(10)
        val buildingsFragmentDismiss2 = HomeFragmentDismissListener(11)
        val communityForumEmailFragmentDismiss = HomeFragmentDismissListener(12)
        val communityForumPostFragmentDismiss = HomeFragmentDismissListener(13)
        val emailFragmentDismiss = HomeFragmentDismissListener(14)
        val forgotPasswordEnterCodeFragmentDismiss = HomeFragmentDismissListener(15)
        val homeFragmentDismiss2 = HomeFragmentDismissListener(16)
        val mainFragmentDismiss = HomeFragmentDismissListener(17)
        val preferencesFragmentDismiss = HomeFragmentDismissListener(18)
        val basePathFragmentDismiss = HomeFragmentDismissListener(19)
        val routesFragmentDismiss = HomeFragmentDismissListener(20)
        val enterCodeFragmentDismiss = HomeFragmentDismissListener(21)
        val policiesFragmentDismiss = HomeFragmentDismissListener(22)
        val ssoSignInFragmentDismiss = HomeFragmentDismissListener(23)
        val mediaPreviewActivityDismiss = HomeFragmentDismissListener(24)
    }
}
