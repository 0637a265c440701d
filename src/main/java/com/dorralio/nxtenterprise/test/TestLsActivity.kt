/*
 * Minimal LsActivity for tests that supplies its layout and container IDs and lets a test read or
 * replace the inherited wrapper.
 */
package com.dorralio.nxtenterprise.test

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsActivity
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class TestLsActivity : LsActivity<TestLsActivity>() {
    override fun getLayout() = R.layout.test_ls_activity
    override fun getContentId() = R.id.full_screen_content
    override fun getBackstackContentId() = R.id.backstack_content

    fun getWrrapper() = wrapper
    /**
     * Lets a test inject its own wrapper.
     */
    fun setWrrapper(wrapper: LsActivityWrapper<TestLsActivity>) {
        this.wrapper = wrapper
    }
}
