package com.dorralio.nxtenterprise.utils

import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Adds [fragment] using the specified [container] resource.
 */
inline fun AppCompatActivity.addFragment(@IdRes container: Int, fragment: Fragment) {
  // commit() only schedules the transaction, so getFragment called right after this may still
  // return null. The commit throws IllegalStateException if the activity state is already saved.
  // There is no tag and no back stack entry, so calling this twice adds two instances.
  supportFragmentManager.beginTransaction().add(container, fragment).commit()
}

/**
 * Returns the first child [Fragment] of type [F] if the child fragments of this [Fragment]'s
 * [FragmentManager] contains at least one [F] instance. Returns null otherwise.
 */
inline fun <reified F : Fragment> Fragment.getChildFragment() =
  childFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

/**
 * Returns the dimension to which the value of the dimension resource [dimenRes] of this
 * [Fragment]'s context is set.
 */
inline fun Fragment.getDimension(@DimenRes dimenRes: Int) =
  requireContext().resources.getDimension(dimenRes)

/**
 * Returns the first [Fragment] of type [F] in the [FragmentManager] of this [FragmentActivity]
 * instance. Returns null if the [FragmentManager] instance does not contain a [Fragment] of type
 * [F].
 */
inline fun <reified F : Fragment> FragmentActivity.getFragment() =
  supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

/**
 * Returns the first [Fragment] of type [F] in [this] [FragmentManager] instance, or null if
 * there is none.
 */
inline fun <reified F : Fragment> FragmentManager.getFragmentOfType() =
  fragments.filterIsInstance<F>().firstOrNull()

/**
 * Returns a Boolean indicating whether there is at least one child [Fragment] instance of type [F]
 * currently in the child [FragmentManager] of this [Fragment].
 */
inline fun <reified F : Fragment> Fragment.hasChildFragment() =
  childFragmentManager.fragments.any { it is F }
