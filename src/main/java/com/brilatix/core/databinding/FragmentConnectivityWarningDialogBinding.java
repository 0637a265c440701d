/*
 * Holds typed references to the connectivity-warning dialog's title, message, button and container
 * views, looked up once when the binding is created. Callers obtain a binding only through
 * inflate, then use getRoot as the view and the fields to set text and listeners.
 */
package com.brilatix.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilatix.core.R;

/**
 * Typed references to the views of the fragment_connectivity_warning_dialog layout.
 */
public final class FragmentConnectivityWarningDialogBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button connectivityWarningDialogButton;

    @NonNull
    public final TextView connectivityWarningDialogMessage;

    @NonNull
    public final TextView connectivityWarningDialogTitle;

    @NonNull
    public final LinearLayout updatePasswordDialogContainer;

    /**
     * Each id must exist in the inflated layout, because findViewById yields null for a missing
     * one.
     */
    private FragmentConnectivityWarningDialogBinding(@NonNull View rootView) {
        this.rootView = rootView;
        connectivityWarningDialogButton = rootView.findViewById(R.id.connectivityWarningDialogButton);
        connectivityWarningDialogMessage = rootView.findViewById(R.id.connectivityWarningDialogMessage);
        connectivityWarningDialogTitle = rootView.findViewById(R.id.connectivityWarningDialogTitle);
        updatePasswordDialogContainer = rootView.findViewById(R.id.updatePasswordDialogContainer);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConnectivityWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater give the root the parent's
        // layout params without adding it. The view is attached below only when asked.
        View root = inflater.inflate(R.layout.fragment_connectivity_warning_dialog, parent, false);
        // A true attachToParent requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentConnectivityWarningDialogBinding(root);
    }
}
