/*
 * Binds the local logger details layout: a toolbar with title, an export button and a RecyclerView
 * list, all looked up once by id under a LinearLayout root. inflate and bind both end in the
 * private constructor.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_local_logger_details layout.
 */
public final class FragmentLocalLoggerDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final Button export;

    @NonNull
    public final RecyclerView list;

    /**
     * Fields are fixed at construction, so a caller that replaces a view in the tree must create a
     * new binding to reach it.
     */
    private FragmentLocalLoggerDetailsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        export = rootView.findViewById(R.id.export);
        list = rootView.findViewById(R.id.list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLocalLoggerDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here, and a null parent is accepted when not
        // attaching.
        View root = inflater.inflate(R.layout.fragment_local_logger_details, parent, false);
        // Attaching needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLocalLoggerDetailsBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the view is not a LinearLayout.
        return new FragmentLocalLoggerDetailsBinding((LinearLayout) rootView);
    }
}
