/*
 * Gives typed access to the toolbar_web_view layout, whose root is itself the Toolbar. inflate
 * inflates it, may add it to a parent, and hands the root to bind, which wraps it and finds the
 * title text view. Screens then read toolbar and webViewToolbarTitle from the result.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the toolbar_web_view layout.
 */
public final class ToolbarWebViewBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView webViewToolbarTitle;

    private ToolbarWebViewBinding(@NonNull Toolbar rootView) {
        this.rootView = rootView;
        // The root is the Toolbar, so toolbar and getRoot() return the same view.
        toolbar = rootView;
        webViewToolbarTitle = rootView.findViewById(R.id.web_view_toolbar_title);
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added afterwards, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.toolbar_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarWebViewBinding bind(@NonNull View rootView) {
        // The view must be a Toolbar, or the cast throws ClassCastException.
        return new ToolbarWebViewBinding((Toolbar) rootView);
    }
}
