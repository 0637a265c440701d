/*
 * Binds the fragment_payments layout: a toolbar, a title, a RecyclerView of cards and an add-card
 * Button. inflate creates the tree and delegates to bind, bind casts the root, and the private
 * constructor fills every field by id.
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
 * Typed references to the views of the fragment_payments layout.
 */
public final class FragmentPaymentsBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView cards;

    @NonNull
    public final android.widget.Button addCard;

    /**
     * The RecyclerView is only located here. No adapter or layout manager is set, so the caller
     * has to supply both before any item can show.
     */
    private FragmentPaymentsBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        title = rootView.findViewById(R.id.title);
        cards = rootView.findViewById(R.id.cards);
        addCard = rootView.findViewById(R.id.add_card);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPaymentsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the root's layout attributes; the root
        // joins parent only in the branch below.
        View root = inflater.inflate(R.layout.fragment_payments, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPaymentsBinding bind(@NonNull View rootView) {
        // The argument must be this layout's LinearLayout root; anything else makes the cast
        // throw.
        return new FragmentPaymentsBinding((android.widget.LinearLayout) rootView);
    }
}
