/*
 * Binds the title, message and button views of fragment_update_password_result_dialog beneath a
 * LinearLayout root; the three fields are set once in the constructor and never change.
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
 * Typed references to the views of the fragment_update_password_result_dialog layout.
 */
public final class FragmentUpdatePasswordResultDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView message;

    /**
     * Declared as a TextView rather than a Button, so only TextView members are available through
     * this field without a cast.
     */
    @NonNull
    public final TextView button;

    private FragmentUpdatePasswordResultDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
        button = rootView.findViewById(R.id.button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUpdatePasswordResultDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater resolve the root's layout parameters against it, and
        // false keeps the returned view as the inflated root so bind can cast it.
        View root = inflater.inflate(R.layout.fragment_update_password_result_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUpdatePasswordResultDialogBinding bind(@NonNull View rootView) {
        return new FragmentUpdatePasswordResultDialogBinding((LinearLayout) rootView);
    }
}
