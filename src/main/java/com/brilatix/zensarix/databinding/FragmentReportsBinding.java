/*
 * Holds the reports screen's views: a list and the no-activity-found views, each found by id once
 * when the binding is built. inflate creates the layout and may attach it, while bind wraps an
 * existing view. Both go through the private constructor, which needs a ConstraintLayout root.
 */
package com.brilatix.zensarix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.zensarix.R;

/**
 * Typed references to the views of the fragment_reports layout.
 */
public final class FragmentReportsBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.ImageView noActivityFoundIcon;

    @NonNull
    public final android.widget.TextView noActivityFoundTitle;

    @NonNull
    public final android.widget.TextView noActivityFoundDescriptionLine1;

    @NonNull
    public final android.widget.TextView noActivityFoundDescriptionLine2;

    /**
     * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
     * references at once.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group noActivityFoundGroup;

    private FragmentReportsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView) {
        this.rootView = rootView;
        // Lookups run once here, so reading a field later costs no search of the view tree.
        recyclerView = rootView.findViewById(R.id.recycler_view);
        noActivityFoundIcon = rootView.findViewById(R.id.no_activity_found_icon);
        noActivityFoundTitle = rootView.findViewById(R.id.no_activity_found_title);
        noActivityFoundDescriptionLine1 = rootView.findViewById(R.id.no_activity_found_description_line1);
        noActivityFoundDescriptionLine2 = rootView.findViewById(R.id.no_activity_found_description_line2);
        noActivityFoundGroup = rootView.findViewById(R.id.no_activity_found_group);
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReportsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent; the
        // root is added below only when asked.
        View root = inflater.inflate(R.layout.fragment_reports, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReportsBinding bind(@NonNull View rootView) {
        // Throws a ClassCastException when the view is not a ConstraintLayout.
        return new FragmentReportsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView);
    }
}
