/*
 * Gives the mobile access switch screen typed handles to a ViewPager2, a TabLayout indicator and
 * two buttons. The private constructor finds them by id once after inflate creates the layout, and
 * getRoot returns its top view.
 */
package com.brilatix.mobileaccess.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilatix.mobileaccess.R;

/**
 * Typed references to the views of the fragment_mobile_access_switch layout.
 */
public final class FragmentMobileAccessSwitchBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    @NonNull
    public final com.google.android.material.tabs.TabLayout indicator;

    @NonNull
    public final android.widget.Button next;

    @NonNull
    public final android.widget.Button activateCard;

    /**
     * Only inflate calls this constructor, so rootView is the newly inflated layout and every
     * lookup searches that tree alone.
     */
    private FragmentMobileAccessSwitchBinding(@NonNull View rootView) {
        this.rootView = rootView;
        viewPager = rootView.findViewById(R.id.viewPager);
        indicator = rootView.findViewById(R.id.indicator);
        next = rootView.findViewById(R.id.next);
        activateCard = rootView.findViewById(R.id.activateCard);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMobileAccessSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_mobile_access_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMobileAccessSwitchBinding(root);
    }
}
