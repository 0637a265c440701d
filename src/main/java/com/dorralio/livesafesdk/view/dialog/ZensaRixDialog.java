/*
 * Base dialog that inflates the subclass's layout into root while it is being built, shows it
 * without padding, and closes on an outside touch.
 */
package com.dorralio.livesafesdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

abstract class ZensaRixDialog extends AlertDialog {

    public ZensaRixDialog(Context context) {
        super(context);

        init();
    }

    /**
     * This runs inside the constructor, so getLayoutId must not rely on subclass fields, which are
     * still unassigned.
     */
    void init() {
        root = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutId(), null);

        setCanceledOnTouchOutside(true);
        setView(root, 0, 0, 0, 0);
    }

    public abstract int getLayoutId();

    public ViewGroup root;
}
