/*
 * Shows the Bluetooth explanation screen, wires its two buttons to the shared listener and colours
 * the allow button from the SDK theme. onViewCreated reads ProxySDK.getUITheme() once. In BRANDED
 * mode it shows the footer and uses the theme colour when that colour is non-zero. Otherwise it
 * hides the footer and keeps the accent colour.
 */
package co.rallaro.sdk.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.util.ViewUtil;

/**
 * Fragment responsible for explaining to the user what our SDK requires from a BLuetooth
 * perspective and requests that the permission be granted.
 *
 */
public class BluetoothFragment extends AuthFragment {

    // region: Lifecycle

    @Override
    public int getLayoutId() {
        return R.layout.auth_bluetooth_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.deny).setOnClickListener(view1 -> onDeny());
        View footer = view.findViewById(R.id.proxy_footer);
        Button allow = view.findViewById(R.id.allow);
        allow.setOnClickListener(view1 -> onAllow());

        int color = R.color.accent;
        ProxySDKUITheme theme = ProxySDK.getUITheme();
        if (theme != null && theme.getMode().equals(ProxySDKUITheme.ProxySDKUIThemeMode.BRANDED)) {
            footer.setVisibility(View.VISIBLE);
            int proxyColor = theme.getColor();
            // A theme colour of 0 counts as unset, so the accent colour is kept. For example, a
            // BRANDED theme returning 0 still shows the footer, but the button text and drawable
            // are tinted with R.color.accent.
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

    private void onAllow() {
        listener.onBluetoothRequested();
    }

    private void onDeny() {
        listener.onBluetoothAllowed();
    }

    // endregion
}
