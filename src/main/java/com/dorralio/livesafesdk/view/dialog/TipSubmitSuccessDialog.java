/*
 * Shows a confirmation dialog with caller-supplied button and message text; the chat button only
 * closes it, while the back-to-home view also finishes the owning activity.
 */
package com.dorralio.livesafesdk.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.dorralio.livesafesdk.R;

public class TipSubmitSuccessDialog extends ZensaRixDialog implements View.OnClickListener {

    private Activity activity;

    public TipSubmitSuccessDialog(Activity activity, String buttonMessage, String message) {
        super(activity);
        this.activity = activity;

        // The base constructor has already inflated root, so these lookups work as soon as super
        // returns.
        Button button = (AppCompatButton) root.findViewById(R.id.btnChat);
        TextView textView = root.findViewById(R.id.message);
        View backToHome = root.findViewById(R.id.backToHome);

        button.setOnClickListener(this);
        backToHome.setOnClickListener(this);

        button.setText(buttonMessage);
        textView.setText(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ls_tip_submit_success_dialog;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btnChat) {
            dismiss();

        } else if (i == R.id.backToHome) {
            // When the activity is already finishing, both steps are skipped, so a repeated tap
            // does not call finish again.
            if (!activity.isFinishing()) {
                dismiss();
                activity.finish();
            }
        }
    }
}
