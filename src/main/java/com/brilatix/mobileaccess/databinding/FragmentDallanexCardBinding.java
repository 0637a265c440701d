/*
 * Gives the Dallanex card screen typed handles to the nine views it drives, among them a
 * swipe-refresh container, a permissions view, an action group and two recycler lists. The private
 * constructor resolves all of them by id once, right after inflate builds the tree, so the final
 * fields point at the same views for the binding's whole life; getRoot returns the top of that
 * tree.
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
 * Typed references to the views of the fragment_dallanex_card layout.
 */
public final class FragmentDallanexCardBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final com.brilatix.mobileaccess.views.LocationBannerView locationBanner;

    @NonNull
    public final com.brilatix.mobileaccess.modules.dallanex.card.view.PermissionsView permissionsView;

    @NonNull
    public final android.widget.LinearLayout cardActionGroup;

    @NonNull
    public final android.widget.TextView cardActionTitle;

    @NonNull
    public final android.widget.TextView cardActionDescription;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView dallanexCardList;

    @NonNull
    public final android.widget.TextView remoteListText;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView remoteCardList;

    /**
     * Each lookup searches the whole subtree under rootView, so views nested inside the
     * swipe-refresh container or the action group are found without first resolving their parents.
     */
    private FragmentDallanexCardBinding(@NonNull View rootView) {
        this.rootView = rootView;
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        locationBanner = rootView.findViewById(R.id.locationBanner);
        permissionsView = rootView.findViewById(R.id.permissionsView);
        cardActionGroup = rootView.findViewById(R.id.cardActionGroup);
        cardActionTitle = rootView.findViewById(R.id.cardActionTitle);
        cardActionDescription = rootView.findViewById(R.id.cardActionDescription);
        dallanexCardList = rootView.findViewById(R.id.dallanexCardList);
        remoteListText = rootView.findViewById(R.id.remoteListText);
        remoteCardList = rootView.findViewById(R.id.remoteCardList);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDallanexCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching is left to the addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_dallanex_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentDallanexCardBinding(root);
    }
}
