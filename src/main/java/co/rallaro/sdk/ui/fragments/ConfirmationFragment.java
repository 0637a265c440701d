/*
 * Shows the final confirmation screen with the app icon and app name from the fragment arguments
 * and the signed-in user's photo, then reports completion to the listener when Done is pressed.
 * onCreate reads the arguments, so appIcon and appName are set before onViewCreated uses them for
 * the description and the icon. The user photo is loaded through ProxySDK.loadUserPhoto, and its
 * callback only logs the outcome. The same theme check as the other auth screens sets the footer
 * visibility and one colour, which is used for the Done text, its drawable tint and both icon
 * borders.
 */
package co.rallaro.sdk.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.http.ApiCallback;
import co.rallaro.sdk.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import timber.log.Timber;

public class ConfirmationFragment extends AuthFragment {

    // region: Properties

    /** The app icon for the account/company/org signing in */
    private int appIcon;

    /** The app name to be sign into */
    private String appName;

    // endregion

    // region: Lifecycle

    @Override
    public int getLayoutId() {
        return R.layout.auth_confirmation_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get app data from the fragment arguments
        Bundle extras = getArguments();
        // Without arguments the fields keep their defaults, appIcon 0 and appName null, and those
        // values still reach setImageResource and the subtitle format string.
        if (extras == null) return;

        this.appIcon = extras.getInt("co.rallaro.sdk.auth.appicon", 0);
        this.appName = extras.getString("co.rallaro.sdk.auth.appname", null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView description = view.findViewById(R.id.description);
        description.setText(getResources().getString(R.string.auth_confirmation_subtitle, appName));

        Button done = view.findViewById(R.id.done);
        done.setOnClickListener(v -> onDone());

        CircleImageView userIcon = view.findViewById(R.id.user_picture);
        CircleImageView appIcon = view.findViewById(R.id.app_icon);
        // this.appIcon is the int read from the arguments. The local CircleImageView with the same
        // name shadows that field, so the qualifier is required here.
        appIcon.setImageResource(this.appIcon);

        setPicture();

        View footer = view.findViewById(R.id.proxy_footer);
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

        done.setTextColor(getResources().getColor(color));
        ViewUtil.setCompoundDrawableTint(done, getResources().getColor(color));

        appIcon.setBorderColor(getResources().getColor(color));
        userIcon.setBorderColor(getResources().getColor(color));
    }

    // endregion

    // region: Controls handlers

    private void onDone() {
        listener.onUserVerified();
    }

    /**
     * Skips the photo load when the fragment has no view or is not attached to an activity. The
     * view is needed to find the image view, and the activity is needed to resolve the ic_person
     * drawable passed as the third argument.
     */
    private void setPicture() {
        if (getView() != null) {
            ImageView imageView = getView().findViewById(R.id.user_picture);

            ApiCallback callback = new ApiCallback<Void>() {
                @Override
                public void onFailure(Throwable error) {
                    Timber.w( "MainActivity failure to fetch user photo");
                }

                @Override public void onSuccess(Void success) {
                    Timber.d("MainActivity successfully fetched user photo");
                }
            };
            if (getActivity() != null) {
                ProxySDK.loadUserPhoto(imageView, callback,
                        ContextCompat.getDrawable(getActivity(), R.drawable.ic_person_black_24dp));
            }
        }
    }

    // endregion
}
