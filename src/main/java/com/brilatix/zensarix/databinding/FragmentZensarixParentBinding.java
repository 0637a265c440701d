/*
 * Holds typed references to the toolbar, title, tab strip and pager of the
 * fragment_zensarix_parent layout, whose root must be a LinearLayout. Callers either go through
 * inflate, which always inflates detached and then adds the root to the parent only when asked, or
 * wrap an already inflated root through bind. Both paths end in the private constructor, which
 * looks up each child by id once, so later code reads fields instead of searching the view tree.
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
 * Typed references to the views of the fragment_zensarix_parent layout.
 */
public final class FragmentZensarixParentBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final com.google.android.material.tabs.TabLayout tabs;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    /**
     * The layout must contain views with these ids; findViewById returns null for an id it cannot
     * find under rootView, and that null would be stored as is.
     */
    private FragmentZensarixParentBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        tabs = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentZensarixParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply the root's layout params,
        // while the choice to attach is left to the next lines; when attaching, parent must not be
        // null because addView is called on it directly.
        View root = inflater.inflate(R.layout.fragment_zensarix_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentZensarixParentBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the given root is not a LinearLayout.
        return new FragmentZensarixParentBinding((android.widget.LinearLayout) rootView);
    }
}
