/*
 * Holds the report-incident screen's views, each found by id once when the binding is built.
 * inflate creates the layout and may attach it, while bind wraps an existing view. Both reach the
 * private constructor, which needs a LinearLayout root.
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
 * Typed references to the views of the fragment_report_incident layout.
 */
public final class FragmentReportIncidentBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.Button callSecurity;

    @NonNull
    public final android.widget.Button callSecurityOperationsCenter;

    private FragmentReportIncidentBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup runs once here, so reading a field later costs no search of the view tree.
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        callSecurity = rootView.findViewById(R.id.call_security);
        callSecurityOperationsCenter = rootView.findViewById(R.id.call_security_operations_center);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReportIncidentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater give the root layout params from parent
        // without attaching it; attaching happens below, and only when asked.
        View root = inflater.inflate(R.layout.fragment_report_incident, parent, false);
        // parent must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReportIncidentBinding bind(@NonNull View rootView) {
        // The cast throws a ClassCastException when the view is not a LinearLayout.
        return new FragmentReportIncidentBinding((android.widget.LinearLayout) rootView);
    }
}
