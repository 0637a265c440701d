/*
 * Shows a dialog on behalf of AlertManager and reports which button was pressed. onCreate reads
 * the title, message, button labels and id from the intent extras, then looks up the id's Subject
 * in AlertManager.alertResponseMap; if the id or the Subject is missing, it finishes. onStart
 * builds and shows the AlertDialog, and each button pushes its Callback into that Subject. Any
 * dismissal finishes the activity.
 */
package com.dorralio.nxtenterprise

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zensarix.reactive.Subject

internal class AlertActivity : AppCompatActivity() {

    private var title: String? = null
    var message: String? = null
    private var negativeText: String? = null
    private var positiveText: String? = null
    var subject: Subject<AlertManager.Callback>? = null
    private var alertDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_activity)
        title = intent?.extras?.getString(AlertManager.titleKey)
        message = intent?.extras?.getString(AlertManager.messageKey)
        positiveText = intent?.extras?.getString(AlertManager.positiveKey)
        negativeText = intent?.extras?.getString(AlertManager.negativeKey)
        val id = intent?.extras?.getString(AlertManager.idKey)

        if (id == null) {
            finish()
        } else {
            subject = AlertManager.alertResponseMap[id]
            // The Subject is registered by showAlert before this activity starts, so a missing
            // entry means there is no listener to report to.
            if (subject == null) {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity returns to the foreground; this guard keeps a
        // second dialog from stacking over one still showing.
        if (alertDialog?.isShowing == true) return
        val alertDialogBuilder = AlertDialog.Builder(this)
        title?.let {
            alertDialogBuilder.setTitle(it)
        }
        message?.let {
            alertDialogBuilder.setMessage(it)
        }
        // A button is added only when its label extra was sent, so an alert with no labels shows
        // no buttons.
        positiveText?.let {
            alertDialogBuilder.setPositiveButton(it) { dialog, which ->
                subject?.push(AlertManager.Callback.PositiveClicked)
            }
        }
        negativeText?.let {
            alertDialogBuilder.setNegativeButton(it) { dialog, which ->
                subject?.push(AlertManager.Callback.NegativeClicked)
            }
        }

        // Button clicks dismiss an AlertDialog, and so does cancelling it, so every path ends here
        // and closes the activity. A cancel pushes nothing to the Subject.
        alertDialogBuilder.setOnDismissListener {
            finish()
            // (0, 0) turns off the exit animation.
            overridePendingTransition(0, 0)
        }
        alertDialog = alertDialogBuilder.create().also { it.show() }
    }
}
