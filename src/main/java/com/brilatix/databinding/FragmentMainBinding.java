/*
 * Binds the main layout, whose root is a DrawerLayout. The exposed views are a menu button, a main
 * container FrameLayout, a bottom navigation bar, user name and company text, a buildings
 * RecyclerView, a share control and a NavigationView. inflate inflates fragment_main and delegates
 * to bind, which casts the root and passes it to the private constructor. The constructor reuses
 * the root as the drawer field and looks up the rest once each.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.brilatix.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

/**
 * Typed references to the views of the fragment_main layout.
 */
public final class FragmentMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /**
     * Refers to the same DrawerLayout as rootView, so opening or closing the drawer acts on the
     * root view itself.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final FrameLayout mainContainer;

    @NonNull
    public final BottomNavigationView bottomNavView;

    @NonNull
    public final TextView userName;

    @NonNull
    public final TextView userCompany;

    @NonNull
    public final RecyclerView buildingsList;

    @NonNull
    public final TextView shareButton;

    @NonNull
    public final NavigationView drawerNavigation;

    /**
     * All lookups search the whole tree under the drawer, so views inside the navigation panel are
     * found the same way as views in the main content.
     */
    private FragmentMainBinding(@NonNull DrawerLayout rootView) {
        this.rootView = rootView;
        // Set from the root directly instead of by id, so drawerLayout and getRoot always return
        // the same instance.
        drawerLayout = rootView;
        menuButton = rootView.findViewById(R.id.menuButton);
        mainContainer = rootView.findViewById(R.id.mainContainer);
        bottomNavView = rootView.findViewById(R.id.bottomNavView);
        userName = rootView.findViewById(R.id.userName);
        userCompany = rootView.findViewById(R.id.userCompany);
        buildingsList = rootView.findViewById(R.id.buildingsList);
        shareButton = rootView.findViewById(R.id.shareButton);
        drawerNavigation = rootView.findViewById(R.id.drawerNavigation);
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, and parent, when present, only generates the root's layout params.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        // Binding a root that is not a DrawerLayout throws ClassCastException.
        return new FragmentMainBinding((DrawerLayout) rootView);
    }
}
