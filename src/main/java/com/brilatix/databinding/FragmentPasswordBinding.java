/*
 * Wraps the fragment_password layout and exposes its toolbar, text labels, password EditText and
 * error text as typed fields. A caller gets an instance through inflate, which creates the views,
 * or bind, which takes an existing root. Both go through the private constructor, where every view
 * is fetched by id a single time.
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
import androidx.appcompat.widget.Toolbar;

/**
 * Typed references to the views of the fragment_password layout.
 */
public final class FragmentPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView email;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView forgotPassword;

    @NonNull
    public final TextView next;

    /**
     * The lookups use ids shared with other layouts, such as toolbar and title; that does not
     * clash, since each search stays inside this rootView.
     */
    private FragmentPasswordBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        cancel = rootView.findViewById(R.id.cancel);
        title = rootView.findViewById(R.id.title);
        email = rootView.findViewById(R.id.email);
        passwordInput = rootView.findViewById(R.id.password_input);
        errorText = rootView.findViewById(R.id.error_text);
        forgotPassword = rootView.findViewById(R.id.forgot_password);
        next = rootView.findViewById(R.id.next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only to produce layout params. Attaching is done separately so
        // the same code path serves both values of attachToParent.
        View root = inflater.inflate(R.layout.fragment_password, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPasswordBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout, so bind only suits a root
        // built from this layout.
        return new FragmentPasswordBinding((LinearLayout) rootView);
    }
}
