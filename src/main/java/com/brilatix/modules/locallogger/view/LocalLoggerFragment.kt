/*
 * Builds its list in code, with no layout. At view creation the adapter gets "All" followed by the
 * distinct SDK names found in the logger listener's logs, so lines logged later appear only when
 * the view is created again. Tapping a name opens the details fragment for it and adds that to the
 * back stack.
 */
package com.brilatix.modules.locallogger.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseSdkFragment
import com.brilatix.modules.locallogger.adpter.LocalLoggerAdapter
import com.brilatix.modules.localloggerdetails.view.LocalLoggerDetailsFragment

/**
 * The loggers whose lines were collected: "All", then each SDK that logged; picking one shows its lines.
 */
class LocalLoggerFragment : BaseSdkFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = (requireActivity().application as HqoApplication).component
        val adapter = LocalLoggerAdapter(component.fontsProvider(), component.colorsProvider()) { sdkName ->
            navigateToFragment(LocalLoggerDetailsFragment.newInstance(sdkName), addToBackStack = true)
        }
        // Null entries and null or empty names are dropped, and distinct keeps first-seen order:
        // logs from a, b, a give a, b.
        val sdkNames = component.localLoggerListener().logs.mapNotNull { it?.sdkName?.takeIf(String::isNotEmpty) }.distinct()
        adapter.submitList(listOf(ALL_LOGS) + sdkNames)
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            this.adapter = adapter
        }
    }

    companion object {
        const val ALL_LOGS = "All"
    }
}
