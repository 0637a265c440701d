package io.branch.referral

import com.brilatix.start.until

/**
 * Branch keeps its instance, its settings and its request queue in statics, which outlive the test's application
 * (Robolectric makes one per test, a device one per process): the instance would keep the first test's application
 * and answer its requests into later tests. Each test's application starts its own, once the request on its way has
 * answered (in the next test it would find this instance's settings gone).
 */
fun resetBranch() {
    Branch.getInstance()?.let { branch -> until { (branch.networkCount_ == 0).takeIf { it } } }
    Branch.shutDown()
}
