package com.brilatix.modules.localloggerdetails.router

import androidx.appcompat.app.AlertDialog
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.modules.localloggerdetails.view.LocalLoggerDetailsFragment
import javax.inject.Inject

/**
 * Shows one log line in full: [message] as the title, then the line's SDK, time, building, outcome, data and error.
 */
class LocalLoggerDetailsRouter @Inject constructor(private val fragment: LocalLoggerDetailsFragment) {

    fun showItemInfoDialog(message: String?, itemEntity: LocalLoggerDataEntity?) {
        val context = fragment.context ?: return
        val details = itemEntity?.run {
            listOfNotNull(sdkName, time.toString(), buildingId, message, "success: $isSuccess", trackData?.toString(), throwable?.toString())
                .joinToString("\n")
        }
        AlertDialog.Builder(context)
            .setTitle(message)
            .setMessage(details)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
