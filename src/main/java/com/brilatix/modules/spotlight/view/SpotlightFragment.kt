package com.brilatix.modules.spotlight.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The main shell's spotlight tab. Its content screen belongs to the content part of the build; until that is in, the
 * tab shows its title (argument "title") or nothing.
 */
class SpotlightFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = arguments?.getString("title")
        }
}
