package com.brilatix.core.modules.view.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.brilatix.core.R
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.modules.view.fragments.FragmentNavigator

/**
 * An activity that shows one fragment at a time in its content container, with a progress indicator above it.
 */
abstract class BaseContentActivity : AppCompatActivity(), FragmentNavigator {

    /** The container that holds the shown fragment. */
    val fragmentContainerId: Int = R.id.content_container

    /** Whether the screen draws under the system bars. */
    open fun isFullScreenActivity(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_content)
    }

    override fun navigateToFragment(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content_container, fragment, fragment.javaClass.name)
            if (addToBackStack) addToBackStack(fragment.javaClass.name)
        }.commit()
    }

    fun isProgressShown() = findViewById<View>(R.id.activity_progress)?.visibility == View.VISIBLE

    /** The shown screen may handle back itself (see BaseFragment.handleBackButtonClick). */
    override fun onBackPressed() {
        val shown = supportFragmentManager.findFragmentById(R.id.content_container) as? BaseFragment<*, *, *>
        if (shown?.handleBackButtonClick(true) != true) super.onBackPressed()
    }

    fun showProgress(show: Boolean) {
        findViewById<View>(R.id.activity_progress)?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
