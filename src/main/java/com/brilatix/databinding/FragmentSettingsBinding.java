/*
 * Exposes the views of the fragment_settings layout: a CoordinatorLayout root, a
 * CollapsingToolbarLayout, a toolbar, and a column of settings TextViews. A caller creates the
 * tree with inflate or wraps an existing one with bind. Both lead to the private constructor,
 * which resolves each id once into a final field. Every settings entry is typed as TextView, so a
 * caller can change the text of any entry and attach click handling to it without casting.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Typed references to the views of the fragment_settings layout.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CollapsingToolbarLayout collapsing;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView settingsVersion;

    @NonNull
    public final TextView settingsFarm;

    @NonNull
    public final TextView settingsSelectLanguage;

    @NonNull
    public final TextView settingsTermsOfService;

    @NonNull
    public final TextView settingsPrivacyPolicy;

    @NonNull
    public final TextView settingsOpenSource;

    @NonNull
    public final TextView settingsUpdatePassword;

    @NonNull
    public final TextView settingsRequestYourDara;

    @NonNull
    public final TextView settingsDeleteAccount;

    @NonNull
    public final TextView settingsContactSupport;

    @NonNull
    public final TextView settingsClearCache;

    @NonNull
    public final TextView settingsLogout;

    /**
     * Every lookup runs eagerly here, so adding a settings row to the layout needs a new field and
     * a new line in this constructor. Removing a row needs both deleted, or the field is left
     * without a matching view.
     */
    private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        collapsing = rootView.findViewById(R.id.collapsing);
        toolbar = rootView.findViewById(R.id.toolbar);
        settingsVersion = rootView.findViewById(R.id.settingsVersion);
        settingsFarm = rootView.findViewById(R.id.settingsFarm);
        settingsSelectLanguage = rootView.findViewById(R.id.settingsSelectLanguage);
        settingsTermsOfService = rootView.findViewById(R.id.settingsTermsOfService);
        settingsPrivacyPolicy = rootView.findViewById(R.id.settingsPrivacyPolicy);
        settingsOpenSource = rootView.findViewById(R.id.settingsOpenSource);
        settingsUpdatePassword = rootView.findViewById(R.id.settingsUpdatePassword);
        // The field keeps the spelling of its id, settingsRequestYourDara, and renaming either one
        // alone breaks the link between field and layout.
        settingsRequestYourDara = rootView.findViewById(R.id.settingsRequestYourDara);
        settingsDeleteAccount = rootView.findViewById(R.id.settingsDeleteAccount);
        settingsContactSupport = rootView.findViewById(R.id.settingsContactSupport);
        settingsClearCache = rootView.findViewById(R.id.settingsClearCache);
        settingsLogout = rootView.findViewById(R.id.settingsLogout);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent keeps the root's layout attributes, and false defers attachment to the
        // branch below.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            // parent must not be null here, since addView is called on it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
        return new FragmentSettingsBinding((CoordinatorLayout) rootView);
    }
}
