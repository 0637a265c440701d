/*
 * Hosts the SDK sign-in screens in the activity's content area and moves from one fragment to the
 * next as each screen reports a step through the AuthFragment.Listener callbacks. Every screen
 * receives a copy of the launching intent's extras as its arguments. Because onSignIn writes the
 * e-mail into that intent before showing the next screen, the e-mail reaches the later screens.
 * The result starts as canceled and becomes OK only in onUserVerified, so leaving early reports
 * cancellation. Both permission prompts return through onRequestPermissionsResult, which moves on
 * whatever the user answered.
 */
package co.rallaro.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.ui.fragments.AuthFragment;
import co.rallaro.sdk.ui.fragments.BluetoothFragment;
import co.rallaro.sdk.ui.fragments.ConfirmationFragment;
import co.rallaro.sdk.ui.fragments.LocationFragment;
import co.rallaro.sdk.ui.fragments.VerifyFragment;
import co.rallaro.sdk.ui.fragments.WelcomeFragment;

/**
 * The SDK's sign-in: welcome (request the e-mailed code), verify (code for token), location and
 * Bluetooth permissions, confirmation. Ends with RESULT_OK once the user is verified, else
 * RESULT_CANCELED.
 */
public class AuthActivity extends AppCompatActivity implements AuthFragment.Listener {
    public static final String EXTRA_EMAIL = "co.rallaro.sdk.auth.email";
    public static final String EXTRA_APP_NAME = "co.rallaro.sdk.auth.appname";
    public static final String EXTRA_APP_ICON = "co.rallaro.sdk.auth.appicon";
    public static final String EXTRA_BG_LOCATION = "co.rallaro.sdk.auth.bg_location_permission";
    /**
     * Request codes that let onRequestPermissionsResult tell the location prompt from the
     * Bluetooth prompt; they only need to differ from each other.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_BLUETOOTH = 2;

    /**
     * The three extras set here are what show copies into every screen's arguments.
     */
    public static Intent createIntent(Context context, String email, String appName, int appIcon) {
        return new Intent(context, AuthActivity.class)
                .putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_APP_NAME, appName)
                .putExtra(EXTRA_APP_ICON, appIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProxySDK.init(this);
        // Set before any screen appears, so backing out or finishing before verification reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        // On recreation the fragment manager restores the current screen, and replacing it with
        // the welcome screen would restart the flow.
        if (savedInstanceState == null) {
            show(new WelcomeFragment(), false);
        }
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        // Takes a copy at the moment the screen is shown, so extras added earlier (the e-mail from
        // onSignIn) are included; without extras the screen gets an empty bundle rather than null.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            // Only the verify screen is shown this way, so Back from verify returns to the welcome
            // screen.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onSignIn(String email) {
        // Must come before show, because show copies the intent's extras into the verify screen's
        // arguments.
        getIntent().putExtra(EXTRA_EMAIL, email);
        show(new VerifyFragment(), true);
    }

    @Override
    public void onToken(String email, Token token) {
        // A null name with INCLUSIVE pops every back-stack entry, so Back from the location screen
        // cannot return to code entry once a token exists.
        getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        show(new LocationFragment(), false);
    }

    @Override
    public void onLocationRequested() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public void onLocationAllowed() {
        show(new BluetoothFragment(), false);
    }

    @Override
    public void onBluetoothRequested() {
        // From Android 12 (S), Bluetooth scan and connect are runtime permissions; older versions
        // have nothing to ask, so the flow goes straight to confirmation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH);
        } else {
            onBluetoothAllowed();
        }
    }

    @Override
    public void onBluetoothAllowed() {
        show(new ConfirmationFragment(), false);
    }

    @Override
    public void onUserVerified() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flow goes on whether or not the permission was granted; the SDK asks again when it
        // needs it.
        if (requestCode == REQUEST_LOCATION) {
            onLocationAllowed();
        } else if (requestCode == REQUEST_BLUETOOTH) {
            onBluetoothAllowed();
        }
    }
}
