/*
 * Wraps the fragment_splash layout, whose FrameLayout root stacks two ImageViews, a ProgressBar,
 * an inner FrameLayout named gifLayout and a logo ImageView. inflate creates the tree and hands it
 * to bind, and bind casts the root and calls the private constructor. The constructor locates each
 * view by id once, and getRoot returns the outer FrameLayout.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_splash layout.
 */
public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView splashBgImage;

    @NonNull
    public final ImageView splashBottomLogo;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout gifLayout;

    @NonNull
    public final ImageView logo;

    /**
     * Ids here mix snake_case and camelCase, as in splash_bg_image and splashBottomLogo. Each R.id
     * name must be used exactly as the layout declares it.
     */
    private FragmentSplashBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        splashBgImage = rootView.findViewById(R.id.splash_bg_image);
        splashBottomLogo = rootView.findViewById(R.id.splashBottomLogo);
        progressBar = rootView.findViewById(R.id.progressBar);
        // gifLayout and rootView are both FrameLayouts, but only rootView is the binding's root.
        // gifLayout is a child found by its own id.
        gifLayout = rootView.findViewById(R.id.gifLayout);
        logo = rootView.findViewById(R.id.logo);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false keeps the root's layout attributes and leaves it detached.
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        // rootView must be a FrameLayout, matching this layout's top element, or the cast throws.
        return new FragmentSplashBinding((FrameLayout) rootView);
    }
}
