/*
 * Binds the farms dialog layout under a FrameLayout root. The exposed views are a saved farm group
 * with remove control, a selector, a URL input, a local logger label and switch, close and select
 * buttons, and a progress bar. inflate inflates the layout and delegates to bind, and bind casts
 * the root and hands it to the private constructor, which performs all eleven id lookups in one
 * pass.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;

/**
 * Typed references to the views of the fragment_farms_dialog layout.
 */
public final class FragmentFarmsDialogBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout savedFarmGroup;

    @NonNull
    public final TextView savedFarm;

    @NonNull
    public final TextView removeFarm;

    @NonNull
    public final TextView farmsSelector;

    @NonNull
    public final EditText farmUrlInput;

    @NonNull
    public final TextView enableLocalLogger;

    @NonNull
    public final SwitchCompat localLoggerSwitcher;

    @NonNull
    public final Button close;

    @NonNull
    public final Button select;

    @NonNull
    public final ProgressBar farmsDialogFullScreenProgress;

    /**
     * findViewById is generic, so each assignment casts the found view to the field's type. If a
     * view under one of these ids has a different type, for example not a SwitchCompat for the
     * switcher, construction throws ClassCastException.
     */
    private FragmentFarmsDialogBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        title = rootView.findViewById(R.id.title);
        savedFarmGroup = rootView.findViewById(R.id.savedFarmGroup);
        savedFarm = rootView.findViewById(R.id.savedFarm);
        removeFarm = rootView.findViewById(R.id.removeFarm);
        farmsSelector = rootView.findViewById(R.id.farmsSelector);
        farmUrlInput = rootView.findViewById(R.id.farmUrlInput);
        enableLocalLogger = rootView.findViewById(R.id.enableLocalLogger);
        // The switch and its label are separate lookups, so the two are tied together only by the
        // layout and by caller code.
        localLoggerSwitcher = rootView.findViewById(R.id.localLoggerSwitcher);
        close = rootView.findViewById(R.id.close);
        select = rootView.findViewById(R.id.select);
        farmsDialogFullScreenProgress = rootView.findViewById(R.id.farmsDialogFullScreenProgress);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFarmsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here, and a null parent is accepted when not
        // attaching.
        View root = inflater.inflate(R.layout.fragment_farms_dialog, parent, false);
        // A true flag requires a non-null parent, because attachment is a direct addView call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFarmsDialogBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the view is a FrameLayout.
        return new FragmentFarmsDialogBinding((FrameLayout) rootView);
    }
}
