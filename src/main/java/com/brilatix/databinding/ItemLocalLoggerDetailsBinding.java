/*
 * Holds the header and message text views of item_local_logger_details, looked up once from the
 * LinearLayout root in the constructor. inflate builds and optionally attaches a new tree, and
 * bind wraps one already built.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the item_local_logger_details layout.
 */
public final class ItemLocalLoggerDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView header;

    @NonNull
    public final TextView message;

    private ItemLocalLoggerDetailsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        header = rootView.findViewById(R.id.header);
        message = rootView.findViewById(R.id.message);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocalLoggerDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters at this step; the root joins it
        // solely through the addView call below.
        View root = inflater.inflate(R.layout.item_local_logger_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocalLoggerDetailsBinding bind(@NonNull View rootView) {
        // Casting the root to LinearLayout throws ClassCastException for any other root type.
        return new ItemLocalLoggerDetailsBinding((LinearLayout) rootView);
    }
}
