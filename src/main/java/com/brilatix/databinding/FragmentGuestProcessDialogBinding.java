/*
 * Binds the guest process dialog layout: close, title, message and proceed text views under a
 * LinearLayout root. Each is looked up once by id in the private constructor, which is reached
 * only through inflate or bind.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Typed references to the views of the fragment_guest_process_dialog layout.
 */
public final class FragmentGuestProcessDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView close;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView proceed;

    /**
     * Every field is filled by one lookup at construction, and nothing else is set up, so click
     * handling is left to the caller.
     */
    private FragmentGuestProcessDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        close = rootView.findViewById(R.id.close);
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
        proceed = rootView.findViewById(R.id.proceed);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGuestProcessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, and parent, when present, only shapes the root's layout
        // params.
        View root = inflater.inflate(R.layout.fragment_guest_process_dialog, parent, false);
        // A true flag with a null parent fails at addView with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGuestProcessDialogBinding bind(@NonNull View rootView) {
        // Only a LinearLayout root can be bound, and other types throw ClassCastException.
        return new FragmentGuestProcessDialogBinding((LinearLayout) rootView);
    }
}
