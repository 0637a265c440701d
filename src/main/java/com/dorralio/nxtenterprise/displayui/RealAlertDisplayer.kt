/*
 * Builds a Material alert dialog from AlertData and shows it on the main thread, adding only the
 * parts whose string resources resolve to non-empty text.
 */
package com.dorralio.nxtenterprise.displayui

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain

object RealAlertDisplayer : AlertDisplayer {
    override fun display(context: Context, data: AlertData) {
        val builder = MaterialAlertDialogBuilder(context)
            .setOnDismissListener {
                data.onCloseListener.invoke()
            }
        // A resource that resolves to empty text leaves that title, message or button out of the
        // dialog.
        if (context.getString(data.title).isNotEmpty()) {
            builder.setTitle(data.title)
        }
        if (context.getString(data.message).isNotEmpty()) {
            builder.setMessage(data.message)
        }
        if (context.getString(data.positiveText).isNotEmpty()) {
            builder.setPositiveButton(data.positiveText) { _, _ ->
                data.positiveClick.invoke()
            }
        }
        if (context.getString(data.negativeText).isNotEmpty()) {
            builder.setNegativeButton(data.negativeText){ _, _ ->
                data.negativeClick.invoke()
            }
        }
        // Showing the dialog is launched on the main thread, so display can be called from other
        // threads.
        launchCoroutineOnMain {
            try {  // failures to show the dialog are ignored
                builder.show()
            } catch (e: Exception) {
            }
        }
    }
}
