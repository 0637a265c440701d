/*
 * Shows the sign-in welcome screen for the app and email given in the fragment arguments, and on
 * Sign In calls ProxySDK.requestVerification for that email. onCreate fills appIcon, appName and
 * email, which onViewCreated and onSignIn then read. A successful request resets the button and
 * passes the email to listener.onSignIn, while a failure logs the error and resets the button. The
 * theme check picks one of two icon layouts and also sets the footer visibility and the button
 * colour.
 */
package co.rallaro.sdk.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.http.ApiCallback;
import co.rallaro.sdk.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import timber.log.Timber;

/**
 * Fragment responsible for describing the proxy authentication features to the end user and
 * providing the proper controls to start the user identification and verification processes.
 *
 */
public class WelcomeFragment extends AuthFragment {

    // region: Properties

    /** The app icon for the account/company/org signing in */
    private int appIcon;

    /** The app name to be sign into */
    private String appName;

    /** The email the welcome screen is verifying */
    private String email;

    /** The sign in button */
    private Button done;

    // endregion

    // region: Lifecycle

    @Override
    public int getLayoutId() {
        return R.layout.auth_welcome_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get app data from the fragment arguments
        Bundle extras = getArguments();
        // Without arguments the fields keep their defaults, 0 for appIcon and null for appName and
        // email.
        if (extras == null) return;

        this.appIcon = extras.getInt("co.rallaro.sdk.auth.appicon", 0);
        this.appName = extras.getString("co.rallaro.sdk.auth.appname", null);
        this.email = extras.getString("co.rallaro.sdk.auth.email", null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView description = view.findViewById(R.id.description);
        description.setText(getResources().getString(R.string.auth_welcome_subtitle, appName));

        done = view.findViewById(R.id.sign_in);
        done.setOnClickListener(view1 -> onSignIn());
        View proxyIcon = view.findViewById(R.id.proxy_icon);
        View footer = view.findViewById(R.id.proxy_footer);
        CircleImageView appIcon = view.findViewById(R.id.app_icon);
        CircleImageView brandedAppIcon = view.findViewById(R.id.app_icon_branded);

        int color = R.color.accent;
        ProxySDKUITheme theme = ProxySDK.getUITheme();
        // BRANDED mode hides the proxy icon and the plain app icon and shows the branded icon and
        // the footer. Any other mode, or no theme at all, does the reverse, so exactly one of the
        // two app icon views is visible and receives the image.
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            proxyIcon.setVisibility(View.GONE);
            appIcon.setVisibility(View.GONE);
            footer.setVisibility(View.VISIBLE);
            brandedAppIcon.setVisibility(View.VISIBLE);
            brandedAppIcon.setImageResource(this.appIcon);
            int proxyColor = theme.getColor();
            // A zero theme colour leaves the accent colour in place.
            if (proxyColor != 0) {
                color = proxyColor;
            }
        } else {
            proxyIcon.setVisibility(View.VISIBLE);
            appIcon.setVisibility(View.VISIBLE);
            appIcon.setImageResource(this.appIcon);
            footer.setVisibility(View.GONE);
            brandedAppIcon.setVisibility(View.GONE);
        }

        done.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(done, getResources().getColor(color));
    }

    // endregion

    // region: Controls handlers

    private void onSignIn() {
        if (!validate()) {
            return;
        }

        // The button is marked busy before the request. Both callback paths go through onFailure
        // or onSuccess below, and each of those clears the busy state.
        setBusy(done);

        ApiCallback callback = new ApiCallback<Void>() {
            @Override
            public void onFailure(Throwable error) {
                Timber.e(new Exception(error),
                        "Failed: %s", error.getMessage());
                WelcomeFragment.this.onFailure();
            }

            @Override public void onSuccess(Void result) {
                WelcomeFragment.this.onSuccess();
                // The button is reset before the listener is called, and the listener receives the
                // email that was read from the fragment arguments.
                WelcomeFragment.this.listener.onSignIn(email);
            }
        };
        ProxySDK.requestVerification(email, callback);
    }

    @Override
    public void onFailure() {
        super.onFailure();

        setBusy(done, false);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();

        setBusy(done, false);
    }

    // endregion
}
