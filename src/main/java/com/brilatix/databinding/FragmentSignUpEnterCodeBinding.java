/*
 * Gives typed access to the views of the fragment_sign_up_enter_code layout: a toolbar, several
 * TextViews, a ProgressBar and a CodeView from the app's component package. inflate creates the
 * tree and sends it through bind, and bind casts the root to LinearLayout for the private
 * constructor. The constructor resolves all of these ids once and keeps the views in final fields.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.brilatix.core.ui.components.CodeView;

/**
 * Typed references to the views of the fragment_sign_up_enter_code layout.
 */
public final class FragmentSignUpEnterCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView stepInfo;

    @NonNull
    public final TextView description;

    @NonNull
    public final CodeView codeView;

    @NonNull
    public final TextView codeIncorrect;

    @NonNull
    public final TextView next;

    @NonNull
    public final TextView doNotGetCode;

    /**
     * The lookups mix ids shared by other sign-up layouts, such as cancel, title and next, with
     * ids found only here. Every search is limited to this rootView, so the shared names do not
     * collide.
     */
    private FragmentSignUpEnterCodeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        cancel = rootView.findViewById(R.id.cancel);
        progressBar = rootView.findViewById(R.id.progress_bar);
        title = rootView.findViewById(R.id.title);
        stepInfo = rootView.findViewById(R.id.step_info);
        description = rootView.findViewById(R.id.description);
        // codeView is assigned through the generic findViewById, so the layout must declare a
        // CodeView under code_view, or the assignment throws ClassCastException.
        codeView = rootView.findViewById(R.id.code_view);
        codeIncorrect = rootView.findViewById(R.id.code_incorrect);
        next = rootView.findViewById(R.id.next);
        doNotGetCode = rootView.findViewById(R.id.do_not_get_code);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignUpEnterCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, and parent is used only to create its layout params.
        View root = inflater.inflate(R.layout.fragment_sign_up_enter_code, parent, false);
        if (attachToParent) {
            // parent is dereferenced without a check, so it has to be non-null whenever
            // attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpEnterCodeBinding bind(@NonNull View rootView) {
        // The argument must be the LinearLayout root of this layout.
        return new FragmentSignUpEnterCodeBinding((LinearLayout) rootView);
    }
}
