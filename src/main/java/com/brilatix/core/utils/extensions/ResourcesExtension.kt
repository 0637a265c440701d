package com.brilatix.core.utils.extensions

import android.content.res.Resources
import androidx.annotation.IntegerRes

/**
 * An integer resource as a Long, the form animator durations and delays take.
 */
fun Resources.getLong(@IntegerRes id: Int): Long = getInteger(id).toLong()
