/*
 * Shows a fixed licences text without a layout file or presenter: a white ScrollView wraps one
 * TextView filled from a string resource.
 */
package com.brilatix.modules.opensourcelicenses.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brilatix.R

/**
 * The open-source libraries the app is built with and their licences.
 */
class OpenSourceLicensesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(TextView(inflater.context).apply {
                // The values are in pixels, so the inset varies with screen density.
                setPadding(48, 48, 48, 48)
                setText(R.string.settings_open_source_licenses)
            })
        }

    companion object {
        /**
         * Each call returns a new fragment with no arguments.
         */
        fun getInstance() = OpenSourceLicensesFragment()
    }
}
