/*
 * Wraps a content_article_view tree: inflate builds the views, bind casts the root, and the
 * constructor looks each child up once by id.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Typed references to the views of the content_article_view layout (its root is the app bar).
 */
public final class ContentArticleViewBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final Toolbar toolbar;

    private ContentArticleViewBinding(@NonNull AppBarLayout rootView) {
        this.rootView = rootView;
        // The layout's root is itself the app bar, so appbar and getRoot() are the same object.
        appbar = rootView;
        image = rootView.findViewById(R.id.image);
        logo = rootView.findViewById(R.id.logo);
        toolbar = rootView.findViewById(R.id.toolbar);
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentArticleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root the parent's layout
        // params and returns the root rather than the parent. Attaching is then done by hand,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.content_article_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentArticleViewBinding bind(@NonNull View rootView) {
        // A view that is not an AppBarLayout throws a ClassCastException.
        return new ContentArticleViewBinding((AppBarLayout) rootView);
    }
}
