/*
 * Wraps the LinearLayout root of the parent screen and caches its child views by id at
 * construction, including a TabLayout and a ViewPager2. inflate builds the tree and passes it
 * through bind to the private constructor.
 */
package com.brilatix.orderahead.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.orderahead.R;

/**
 * Typed references to the views of the fragment_order_ahead_parent layout.
 */
public final class FragmentOrderAheadParentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    private FragmentOrderAheadParentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        tabs = rootView.findViewById(R.id.tabs);
        // The layout id view_pager becomes the field viewPager.
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOrderAheadParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets parent provide layout params. The explicit addView below
        // attaches only when attachToParent is true, and then parent cannot be null.
        View root = inflater.inflate(R.layout.fragment_order_ahead_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOrderAheadParentBinding bind(@NonNull View rootView) {
        // The cast requires the root to be a LinearLayout; any other view throws
        // ClassCastException.
        return new FragmentOrderAheadParentBinding((LinearLayout) rootView);
    }
}
