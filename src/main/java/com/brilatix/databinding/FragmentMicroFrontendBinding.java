/*
 * Binds the micro frontend layout under a ConstraintLayout root. It exposes a WebView host, back
 * and forward buttons, a footer Group, and the toolbar as a nested ToolbarWebViewBinding. inflate
 * inflates the layout and delegates to bind, which casts the root and runs the private
 * constructor. The constructor wraps the toolbar view in its own binding and looks up the other
 * views once each.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_micro_frontend layout (the toolbar is the included
 * toolbar_web_view).
 */
public final class FragmentMicroFrontendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as a binding rather than a view, so the toolbar's own children are reached through
     * this field's members.
     */
    @NonNull
    public final ToolbarWebViewBinding toolbar;

    @NonNull
    public final WebView webViewHost;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton forwardButton;

    @NonNull
    public final Group footerGroup;

    /**
     * Lookups search the whole tree under the root, so views inside the included toolbar are found
     * through the nested binding rather than as fields here.
     */
    private FragmentMicroFrontendBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        // The view found under the toolbar id is handed to the nested binding's bind, which builds
        // the toolbar's references from it.
        toolbar = ToolbarWebViewBinding.bind(rootView.findViewById(R.id.toolbar));
        webViewHost = rootView.findViewById(R.id.web_view_host);
        backButton = rootView.findViewById(R.id.back_button);
        forwardButton = rootView.findViewById(R.id.forward_button);
        // A ConstraintLayout Group holds the ids of other views, so changing its visibility
        // applies to every view it references together.
        footerGroup = rootView.findViewById(R.id.footer_group);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMicroFrontendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that parent, if given, only sets the root's layout params.
        View root = inflater.inflate(R.layout.fragment_micro_frontend, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMicroFrontendBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the view is a ConstraintLayout.
        return new FragmentMicroFrontendBinding((ConstraintLayout) rootView);
    }
}
