/*
 * Shows an alert from any Context by launching AlertActivity and routes the user's choice back to
 * the caller's AlertOption callbacks. showAlert registers a Subject under the alert id in the
 * companion map and subscribes a handler that maps each Callback to the matching onClick. It then
 * starts the activity with the id and texts as extras. The activity finds the same Subject by id,
 * so this shared map links the two across the Intent.
 */
package com.dorralio.nxtenterprise

import android.content.Context
import android.content.Intent
import com.zensarix.reactive.Subject
import java.util.HashMap
import java.util.UUID

class AlertManager(val context: Context) {

    /**
     * Which button the user clicked on the alert dialog
     */
    sealed class Callback {
        object PositiveClicked : Callback()
        object NegativeClicked : Callback()
    }

    class AlertOption(val text: String, val onClick: () -> Unit = {}) {
        // Lets callers pass a Runnable, which is wrapped in a Kotlin lambda.
        constructor(text: String, onClick: Runnable) : this(text, { onClick.run() })
    }

    /**
     * When clicking a button on an AlertActivity or AlertDialog, we need to
     * identify which button was clicked as well as which dialog generated the event
     */
    companion object {
        /**
         * The map is keyed by alert id. showAlert writes to it and AlertActivity.onCreate reads
         * from it.
         */
        val alertResponseMap = HashMap<String, Subject<AlertManager.Callback>>()
        const val positiveKey = "positiveKey"
        const val negativeKey = "negativeKey"
        const val titleKey = "titlekey"
        const val messageKey = "messageKey"
        const val idKey = "id"
    }

    /**
     * By default each call gets a fresh random UUID. Passing an id that is already in the map
     * replaces its Subject.
     */
    fun showAlert(id:String = UUID.randomUUID().toString(), title:String? = null, message:String? = null, positiveButton:AlertOption? = null, negativeButton:AlertOption? = null, ) {
        alertResponseMap.put(id, Subject<Callback>())
        alertResponseMap[id]?.subscribeOnceWith {
            when (it) {
                is Callback.PositiveClicked -> positiveButton?.onClick?.invoke()
                is Callback.NegativeClicked -> negativeButton?.onClick?.invoke()
            }
        }

        val intent = Intent(context, AlertActivity::class.java)
        intent.putExtra(titleKey, title)
        intent.putExtra(messageKey, message)
        intent.putExtra(idKey, id)

        // A label is put into the extras only for an option that was supplied, so the activity
        // leaves out any missing button.
        positiveButton?.let {
            intent.putExtra(positiveKey, it.text)
        }

        negativeButton?.let {
            intent.putExtra(negativeKey, it.text)
        }

        // This flag is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }
}
