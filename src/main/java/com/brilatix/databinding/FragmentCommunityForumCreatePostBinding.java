/*
 * Binds the new-post form: a LinearLayout root with the toolbar, a category Spinner, subject and
 * body fields, two check boxes and the submit button. inflate builds the tree and calls bind, bind
 * casts the root, and the constructor finds all seven views once by id.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_community_forum_create_post layout.
 */
public final class FragmentCommunityForumCreatePostBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.Spinner category;

    @NonNull
    public final android.widget.EditText subject;

    @NonNull
    public final android.widget.EditText body;

    @NonNull
    public final android.widget.CheckBox hideName;

    @NonNull
    public final android.widget.CheckBox contactable;

    @NonNull
    public final android.widget.Button submit;

    private FragmentCommunityForumCreatePostBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        category = rootView.findViewById(R.id.category);
        subject = rootView.findViewById(R.id.subject);
        body = rootView.findViewById(R.id.body);
        // Snake-case layout ids, such as hide_name here, map to camelCase fields.
        hideName = rootView.findViewById(R.id.hide_name);
        // The fields hold the views themselves, so reading their state, such as isChecked or
        // getText, gives what the user has entered at that moment.
        contactable = rootView.findViewById(R.id.contactable);
        submit = rootView.findViewById(R.id.submit);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityForumCreatePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_community_forum_create_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityForumCreatePostBinding bind(@NonNull View rootView) {
        // The cast fails with a ClassCastException if the root is not a LinearLayout.
        return new FragmentCommunityForumCreatePostBinding((android.widget.LinearLayout) rootView);
    }
}
