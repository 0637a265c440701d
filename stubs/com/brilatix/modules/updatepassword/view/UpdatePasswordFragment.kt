package com.brilatix.modules.updatepassword.view

import androidx.fragment.app.Fragment

/**
 * Stand-in for the password-change screen, which the sign-in part (issue 5, branch `signin`) writes in
 * `src/main/java/com/brilatix/modules/updatepassword`: only so that the settings router, which names it, builds
 * before that branch is merged. It shows nothing; delete this file when the real screen is in.
 */
class UpdatePasswordFragment : Fragment() {
    companion object {
        fun getInstance() = UpdatePasswordFragment()
    }
}
