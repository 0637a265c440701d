package co.rallaro.sdk.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.util.ViewUtil;

/**
 * Fragment responsible for explaining to the user what our SDK requires from a location
 * perspective and requests the proper permissions to use it.
 *
 */
public class LocationFragment extends AuthFragment {

    // region: Properties

    /** Sets whether to include messaging related to background-allowed location permission. */
    private boolean includeBackgroundLocation;

    // endregion

    // region: Lifecycle

    @Override
    public int getLayoutId() {
        return R.layout.auth_location_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get extras from the fragment arguments
        Bundle extras = getArguments();
        if (extras == null) return;

        // Defaults to false, so missing arguments or a missing key leave only the standard text.
        this.includeBackgroundLocation = extras.getBoolean("co.rallaro.sdk.auth.bg_location_permission", false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the background variant replaces the extra description; otherwise the layout text
        // stays.
        if (this.includeBackgroundLocation) {
            TextView moreDescription = view.findViewById(R.id.more_description);
            // The string resource holds HTML markup. Legacy mode separates block elements with
            // blank lines, and this two-argument fromHtml needs API 24 or later.
            moreDescription.setText(Html.fromHtml(getString(R.string.auth_location_subtitle_background), Html.FROM_HTML_MODE_LEGACY));
        }

        view.findViewById(R.id.deny).setOnClickListener(view1 -> onDeny());
        View footer = view.findViewById(R.id.proxy_footer);
        Button allow = view.findViewById(R.id.allow);
        // Allow goes to onDone, which asks the listener to request location permission.
        allow.setOnClickListener(view1 -> onDone());

        // Same branding rule as the other auth screens: accent by default, overridden by a nonzero
        // branded color.
        int color = R.color.accent;
        ProxySDKUITheme theme = ProxySDK.getUITheme();
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            footer.setVisibility(View.VISIBLE);
            int proxyColor = theme.getColor();
            if (proxyColor != 0) {
                color = proxyColor;
            }
        } else {
            footer.setVisibility(View.GONE);
        }

        allow.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(allow, getResources().getColor(color));
    }

    // endregion

    // region: Controls handlers

    private void onDeny() {
        listener.onLocationAllowed();
    }

    private void onDone() {
        listener.onLocationRequested();
    }

    // endregion
}
