/*
 * Resolves the views of the fragment_office_capacity_create layout, among them several EditText
 * fields, a Spinner, a ListView and a submit Button, into public final fields. inflate builds the
 * tree and passes it to bind, while bind wraps a tree the caller already has. Either way the
 * private constructor finds every id once, and the fields keep those views for as long as the
 * binding lives.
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
 * Typed references to the views of the fragment_office_capacity_create layout.
 */
public final class FragmentOfficeCapacityCreateBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.EditText date;

    @NonNull
    public final android.widget.TextView arrivalTimeError;

    @NonNull
    public final android.widget.EditText endDate;

    @NonNull
    public final android.widget.EditText count;

    @NonNull
    public final android.widget.Spinner purpose;

    @NonNull
    public final android.widget.EditText comment;

    @NonNull
    public final android.widget.EditText emails;

    @NonNull
    public final android.widget.ListView agreements;

    @NonNull
    public final android.widget.Button submit;

    /**
     * Ids are resolved only against rootView and only once, so a view added or replaced in the
     * tree afterwards is not reflected in these fields.
     */
    private FragmentOfficeCapacityCreateBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        date = rootView.findViewById(R.id.date);
        arrivalTimeError = rootView.findViewById(R.id.arrival_time_error);
        endDate = rootView.findViewById(R.id.end_date);
        count = rootView.findViewById(R.id.count);
        purpose = rootView.findViewById(R.id.purpose);
        comment = rootView.findViewById(R.id.comment);
        emails = rootView.findViewById(R.id.emails);
        agreements = rootView.findViewById(R.id.agreements);
        submit = rootView.findViewById(R.id.submit);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOfficeCapacityCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it
        // directly. With false, parent may be null, and the root's layout attributes then get no
        // params from a parent.
        View root = inflater.inflate(R.layout.fragment_office_capacity_create, parent, false);
        if (attachToParent) {
            // addView with no index appends the root as the last child, so inflate(inflater,
            // container, true) leaves it after every view container already holds.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOfficeCapacityCreateBinding bind(@NonNull View rootView) {
        // rootView must be a LinearLayout, or this cast throws ClassCastException.
        return new FragmentOfficeCapacityCreateBinding((android.widget.LinearLayout) rootView);
    }
}
