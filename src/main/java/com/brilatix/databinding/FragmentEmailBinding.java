/*
 * Binds the email entry layout. Its title, email input, error text and next control are looked up
 * once by id under a LinearLayout root and kept as final fields, and callers get an instance from
 * inflate or bind.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Typed references to the views of the fragment_email layout.
 */
public final class FragmentEmailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final TextView emailError;

    @NonNull
    public final TextView next;

    /**
     * Runs once per binding, and the references stay valid only while this view tree is the one on
     * screen.
     */
    private FragmentEmailBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        emailInput = rootView.findViewById(R.id.email_input);
        emailError = rootView.findViewById(R.id.email_error);
        next = rootView.findViewById(R.id.next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so that parent, when present, only shapes the root's layout
        // params.
        View root = inflater.inflate(R.layout.fragment_email, parent, false);
        // Needs a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException for a root that is not a LinearLayout.
        return new FragmentEmailBinding((LinearLayout) rootView);
    }
}
