/*
 * Binds the article screen: inflate or bind casts the coordinator root. The constructor then binds
 * the included app bar part as a nested ContentArticleViewBinding and finds the text and button
 * views by id.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_article_view layout.
 */
public final class FragmentArticleViewBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ContentArticleViewBinding contentArticleView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final Button shareButton;

    private FragmentArticleViewBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        // The view with id contentArticleView is the include's root and must be an AppBarLayout,
        // since ContentArticleViewBinding.bind casts it. Its image, logo and toolbar are then
        // reached through that nested binding.
        contentArticleView = ContentArticleViewBinding.bind(rootView.findViewById(R.id.contentArticleView));
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        actionButton = rootView.findViewById(R.id.actionButton);
        shareButton = rootView.findViewById(R.id.shareButton);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentArticleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so the root itself is returned rather than the parent,
        // and it is attached by hand afterwards.
        View root = inflater.inflate(R.layout.fragment_article_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentArticleViewBinding bind(@NonNull View rootView) {
        // Throws a ClassCastException unless the root is a CoordinatorLayout.
        return new FragmentArticleViewBinding((CoordinatorLayout) rootView);
    }
}
