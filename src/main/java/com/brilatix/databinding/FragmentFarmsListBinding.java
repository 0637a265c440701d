/*
 * Binds the farms list layout: a toolbar with back and title text views and a RecyclerView list,
 * all looked up once under a LinearLayout root. Callers reach it through inflate or bind, and both
 * end in the private constructor.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_farms_list layout.
 */
public final class FragmentFarmsListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView back;

    @NonNull
    public final TextView title;

    @NonNull
    public final RecyclerView list;

    /**
     * The back and title views are found directly from the root, so no reference to the toolbar is
     * needed to reach them.
     */
    private FragmentFarmsListBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        back = rootView.findViewById(R.id.back);
        title = rootView.findViewById(R.id.title);
        list = rootView.findViewById(R.id.list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFarmsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that parent, when given, only produces the root's layout params.
        View root = inflater.inflate(R.layout.fragment_farms_list, parent, false);
        // attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFarmsListBinding bind(@NonNull View rootView) {
        // Accepts only a LinearLayout root, and throws ClassCastException otherwise.
        return new FragmentFarmsListBinding((LinearLayout) rootView);
    }
}
