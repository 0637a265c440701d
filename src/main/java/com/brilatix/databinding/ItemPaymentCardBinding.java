/*
 * Gives typed access to the title text, defaultMark image and delete text of item_payment_card
 * under a LinearLayout root, with android.widget types written out in full rather than imported.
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
 * Typed references to the views of the item_payment_card layout.
 */
public final class ItemPaymentCardBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.TextView title;

    /**
     * The field defaultMark maps the snake-case id default_mark; showing or hiding it is left to
     * the caller.
     */
    @NonNull
    public final android.widget.ImageView defaultMark;

    @NonNull
    public final android.widget.TextView delete;

    private ItemPaymentCardBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        defaultMark = rootView.findViewById(R.id.default_mark);
        delete = rootView.findViewById(R.id.delete);
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent; with false, parent may be null and only
        // affects how layout parameters are resolved.
        View root = inflater.inflate(R.layout.item_payment_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaymentCardBinding bind(@NonNull View rootView) {
        return new ItemPaymentCardBinding((android.widget.LinearLayout) rootView);
    }
}
