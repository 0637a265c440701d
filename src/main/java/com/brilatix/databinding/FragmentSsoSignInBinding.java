/*
 * Wraps the ScrollView root of fragment_sso_sign_in together with its title, description and
 * content views, which are resolved once at construction; inflate creates the tree and optionally
 * attaches it, then hands it to bind.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Typed references to the views of the fragment_sso_sign_in layout.
 */
public final class FragmentSsoSignInBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    /**
     * Typed as LinearLayout, so callers can use ViewGroup methods such as addView on it without a
     * cast.
     */
    @NonNull
    public final LinearLayout content;

    private FragmentSsoSignInBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        content = rootView.findViewById(R.id.content);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSsoSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sso_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSsoSignInBinding bind(@NonNull View rootView) {
        // The root must be a ScrollView; any other view type makes this cast throw
        // ClassCastException before any field is set.
        return new FragmentSsoSignInBinding((ScrollView) rootView);
    }
}
