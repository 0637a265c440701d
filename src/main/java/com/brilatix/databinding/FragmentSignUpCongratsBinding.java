/*
 * Binds the fragment_sign_up_congrats layout, a LinearLayout holding a toolbar, a title, a
 * description and a TextView named go. inflate builds the tree and passes it on to bind, and the
 * private constructor pulls each child out by id once.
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
import androidx.appcompat.widget.Toolbar;

/**
 * Typed references to the views of the fragment_sign_up_congrats layout.
 */
public final class FragmentSignUpCongratsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView go;

    /**
     * go is a TextView, not a Button, so any click action on it has to be set on that TextView by
     * the caller.
     */
    private FragmentSignUpCongratsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        go = rootView.findViewById(R.id.go);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpCongratsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params here; attaching is a separate, optional
        // step.
        View root = inflater.inflate(R.layout.fragment_sign_up_congrats, parent, false);
        if (attachToParent) {
            // Taken only when attachToParent is true, and a null parent at that point causes a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpCongratsBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless rootView is a LinearLayout.
        return new FragmentSignUpCongratsBinding((LinearLayout) rootView);
    }
}
