/*
 * Hosts this module's parent fragment and passes it an optional trait name taken from the
 * launching intent.
 */
package com.brilatix.zensarix.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brilatix.core.modules.view.activities.BaseContentActivity
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment

class ZensarixActivity: BaseContentActivity() {
    companion object{

        const val TRAIT_NAME = "trait_name"

       /**
        * Does nothing when activity is null; a null traitName is still stored as the extra and
        * reaches the fragment as null.
        */
       fun navigate(activity: Activity?, traitName: String?){
            if (activity == null) return
            val intent = Intent(activity, ZensarixActivity::class.java)
            intent.putExtra(TRAIT_NAME, traitName)
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept and no second one is added.
        if (null == savedInstanceState) {
            navigateToFragment(ZensarixParentFragment.newInstance(intent.getStringExtra(TRAIT_NAME)))
        }
    }
}
