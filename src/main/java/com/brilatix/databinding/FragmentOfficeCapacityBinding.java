/*
 * Gives typed access to the views of the fragment_office_capacity layout so callers can use them
 * without searching the tree each time. An instance comes from inflate, which builds the view tree
 * from the layout, or from bind, which wraps a tree that already exists. Both paths end in the
 * private constructor, which looks up every child id once and stores each view in a final field.
 * getRoot returns the top LinearLayout, which a fragment can hand back as its view.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_office_capacity layout.
 */
public final class FragmentOfficeCapacityBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.LinearLayout capacityGroup;

    @NonNull
    public final android.widget.TextView status;

    @NonNull
    public final android.widget.TextView load;

    @NonNull
    public final android.widget.LinearLayout attendanceGroup;

    @NonNull
    public final android.widget.TextView agreement;

    @NonNull
    public final android.widget.ListView policies;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView requests;

    @NonNull
    public final android.widget.Button createRequest;

    /**
     * Each findViewById searches the whole tree under rootView. Its generic result is cast to the
     * type of the field it is assigned to, so if the layout holds a view of another class under
     * one of these ids, a ClassCastException is thrown here rather than at later use.
     */
    private FragmentOfficeCapacityBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        capacityGroup = rootView.findViewById(R.id.capacity_group);
        status = rootView.findViewById(R.id.status);
        load = rootView.findViewById(R.id.load);
        attendanceGroup = rootView.findViewById(R.id.attendance_group);
        agreement = rootView.findViewById(R.id.agreement);
        policies = rootView.findViewById(R.id.policies);
        requests = rootView.findViewById(R.id.requests);
        createRequest = rootView.findViewById(R.id.create_request);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOfficeCapacityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params for the
        // root from parent, while leaving the decision to attach to the step below.
        View root = inflater.inflate(R.layout.fragment_office_capacity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOfficeCapacityBinding bind(@NonNull View rootView) {
        // The cast requires the given view to be the LinearLayout at the top of this layout; any
        // other root type throws ClassCastException before any field is filled.
        return new FragmentOfficeCapacityBinding((android.widget.LinearLayout) rootView);
    }
}
