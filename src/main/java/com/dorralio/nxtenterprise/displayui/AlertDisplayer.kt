/*
 * Contract for showing an AlertData as a dialog in a Context.
 */
package com.dorralio.nxtenterprise.displayui

import android.content.Context

interface AlertDisplayer {
    fun display(context: Context, data: AlertData)
}
