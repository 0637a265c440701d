/*
 * Exposes the views of the fragment_sign_up_verify_account layout, a toolbar and four TextViews
 * under a LinearLayout root, as typed final fields. inflate builds the tree and delegates to bind,
 * and bind passes the cast root to the private constructor, which runs each findViewById once.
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
 * Typed references to the views of the fragment_sign_up_verify_account layout.
 */
public final class FragmentSignUpVerifyAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView stepInfo;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView next;

    /**
     * Unlike the other sign-up bindings shown, this one has no title field; only stepInfo and
     * description carry text besides cancel and next.
     */
    private FragmentSignUpVerifyAccountBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        cancel = rootView.findViewById(R.id.cancel);
        stepInfo = rootView.findViewById(R.id.step_info);
        description = rootView.findViewById(R.id.description);
        next = rootView.findViewById(R.id.next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpVerifyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends its layout params to the root but does not receive it here.
        View root = inflater.inflate(R.layout.fragment_sign_up_verify_account, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and parent must then be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpVerifyAccountBinding bind(@NonNull View rootView) {
        // The cast requires this layout's LinearLayout root and throws ClassCastException for any
        // other view.
        return new FragmentSignUpVerifyAccountBinding((LinearLayout) rootView);
    }
}
