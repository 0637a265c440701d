package co.rallaro.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.rallaro.sdk.R;
import co.rallaro.sdk.api.Token;

/**
 * Base of the sign-in screens: inflates the screen's layout, hands its steps to the hosting
 * activity (the {@link Listener}) and shows busy and error states.
 */
public abstract class AuthFragment extends Fragment implements TextView.OnEditorActionListener {

    /** The sign-in flow's steps, as the screens report them. */
    public interface Listener {
        void onSignIn(String email);

        void onToken(String email, Token token);

        void onLocationRequested();

        void onLocationAllowed();

        void onBluetoothRequested();

        void onBluetoothAllowed();

        void onUserVerified();
    }

    protected Listener listener;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public void setBusy(View view) {
        setBusy(view, true);
    }

    /** A busy control takes no more taps. */
    public void setBusy(View view, boolean busy) {
        view.setEnabled(!busy);
        view.setAlpha(busy ? 0.5f : 1f);
    }

    public void setError(TextView input, String message, boolean focus) {
        input.setError(message);
        if (focus) {
            input.requestFocus();
        }
    }

    /** Whether the screen's input may be sent; screens without input accept it. */
    public boolean validate() {
        return true;
    }

    public void onSuccess() {
    }

    /** A failed request is told to the user. */
    public void onFailure() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toast.makeText(getActivity(), R.string.auth_request_failure, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
