/*
 * Mavericks helpers: one returns the context's fragment cast to the caller's type, or null; the
 * other makes a UniqueOnly mode with a random key.
 */
package com.dorralio.nxtenterprise.utils

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.DeliveryMode
import com.airbnb.mvrx.FragmentViewModelContext
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.ViewModelContext
import java.util.UUID

@Suppress("UNCHECKED_CAST")
inline fun <F : Fragment> ViewModelContext.thisFragment() = (this as? FragmentViewModelContext)?.fragment as? F

fun uniqueOnlyRandom(): DeliveryMode = UniqueOnly(UUID.randomUUID().toString())
