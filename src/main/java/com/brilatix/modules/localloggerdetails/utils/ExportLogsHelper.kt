/*
 * Writes the given log entries as one text file in the activity's files directory and offers it
 * through a system share chooser. exportLogs gets an ACTION_SEND intent from shareIntent, which
 * formats each entry with localized Applanga strings. shareIntent then writes the file under a
 * name built from sdkName and the current time and attaches the file's FileProvider Uri.
 */
package com.brilatix.modules.localloggerdetails.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

class ExportLogsHelper @Inject constructor(
    val context: Context?
) {
    companion object {
        const val BRACKET_START = "["
        const val BRACKET_END = "]"
    }

    var sdkName: String? = null

    /**
     * Fixed to Locale.US so entry timestamps read the same on every device, unlike the
     * default-locale time in the file name.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    fun exportLogs(
        currentActivity: FragmentActivity,
        localLoggerDetails: List<LocalLoggerDataEntity?>?
    ) {
        // Only a missing target activity is handled, by logging it and toasting its message.
        try {
            val shareIntent = shareIntent(currentActivity, localLoggerDetails)
            val chooserIntent = Intent.createChooser(shareIntent, "")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, shareIntent
            )
            currentActivity.startActivity(
                chooserIntent
            )
        } catch (exception: ActivityNotFoundException) {
            Timber.e(exception, "Unable to share logs")
            Toast.makeText(currentActivity, exception.message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun generateFileName(): String {
        return context?.let {
            Applanga.getStringNoDefaultValue(
                it,
                R.string.logs_for_sdk,
                sdkName,
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    .format(Calendar.getInstance().time)
            )
        }.orEmpty()
    }

    private fun shareIntent(activity: FragmentActivity?, localLoggerDetails: List<LocalLoggerDataEntity?>?): Intent {
        val shareIntent = Intent(android.content.Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType("*/*")

        // A null list is treated as empty and produces the no_logs text.
        val localLoggerDetailsNotNull = localLoggerDetails.orEmpty()

        // Each entry becomes one local_logger_data string. The list's toString gives "[a, b]", and
        // stripping the outer brackets leaves "a, b", which generate_file places after the file
        // name without ".txt". A null time gives "[]" and a null name gives "[null]".
        val localLoggerText = if (localLoggerDetailsNotNull.isNotEmpty()) {
            context?.let { context ->
                Applanga.getStringNoDefaultValue(
                    context,
                    R.string.generate_file,
                    generateFileName().replace(".txt", ""),
                    localLoggerDetailsNotNull.map { item ->
                        Applanga.getStringNoDefaultValue(context, R.string.local_logger_data,
                            BRACKET_START + (item?.time?.let { dateFormat.format(it).orEmpty() } ?: "") + BRACKET_END,
                            BRACKET_START + item?.sdkName + BRACKET_END,
                            item?.message
                        )
                    }.toString().removePrefix(BRACKET_START).removeSuffix(BRACKET_END)
                )
            }.orEmpty()
        } else {
            context?.let { Applanga.getStringNoDefaultValue(it, R.string.no_logs) }.orEmpty()
        }.let { logs ->
            context?.let {
                // The file is written, replacing any file with the same name, and its content Uri
                // becomes this block's result. That result is null when context is null, and it is
                // what EXTRA_STREAM carries.
                val fileName = generateFileName()
                val file = FileOutputStream(File(activity?.filesDir, fileName))
                file.write(logs.toByteArray()) // Add data to File
                file.close()
                // FileProvider returns a Uri only for files under paths its provider declares, and
                // FLAG_GRANT_READ_URI_PERMISSION on the intent lets the receiving app read the
                // file.
                FileProvider.getUriForFile(it, "com.atticusworks", File(activity?.filesDir, fileName))
            }
        }

        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, localLoggerText)
        return shareIntent
    }

}
