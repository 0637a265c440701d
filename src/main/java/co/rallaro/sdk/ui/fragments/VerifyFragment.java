/*
 * Collects the emailed verification code, exchanges it for a Token through
 * ProxySDK.requestTokenForCode and passes the email and token to the listener. The email comes
 * either from the fragment arguments, read in onCreate, or later through setEmail, and both onDone
 * and onResend stop early while it is null. The Done button and the keyboard's done action run the
 * same onDone path: email check, code-length check, busy state, then the request. The callback
 * clears the busy state through onFailure or onSuccess, and setUserVisibleHint moves focus and the
 * soft keyboard onto the code field when the page becomes visible.
 */
package co.rallaro.sdk.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKUITheme;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.api.http.ApiCallback;
import co.rallaro.sdk.util.ViewUtil;

import com.google.android.material.textfield.TextInputEditText;

import timber.log.Timber;

public class VerifyFragment extends AuthFragment {

    // region: Properties

    /** References the description for email prompt. */
    private TextView description;

    /** References the action button to confirm code entry. */
    private Button done;

    /** References the input view for the verification code. */
    private TextInputEditText codeInput;

    /** The email entered by the user to sign in. */
    private String email = null;

    // endregion

    // region: Lifecycle

    @Override
    public int getLayoutId() {
        return R.layout.auth_verify_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get app data from the fragment arguments
        Bundle extras = getArguments();
        if (extras == null) return;

        this.email = extras.getString("co.rallaro.sdk.auth.email", null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.resend).setOnClickListener(view1 -> onResend());

        View footer = view.findViewById(R.id.proxy_footer);
        done = view.findViewById(R.id.done);
        done.setOnClickListener(view1 -> onDone());

        description = view.findViewById(R.id.description);
        codeInput = view.findViewById(R.id.input_code);
        // Fills the description now if the email came from the arguments. setEmail writes into
        // description, so this call must come after description has been looked up.
        if (this.email != null) {
            setEmail(this.email);
        }
        codeInput.setOnEditorActionListener(this);

        //  Check for branding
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
        ViewUtil.setCompoundDrawableTint(done, view.getContext().getResources().getColor(color));
    }

    /**
     * The codeInput null checks cover visibility changes that arrive before onViewCreated has
     * assigned the field; losing visibility only clears focus.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && codeInput != null) {
            codeInput.requestFocus();
            Activity activity = getActivity();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(codeInput, 0);
                }
            }
        } else if (codeInput != null) {
            codeInput.clearFocus();
        }
    }

    // endregion

    // region: Controls handlers

    private void onDone() {
        // Check if we have a valid email
        if (!validateEmail()) {
            return;
        }

        // Check if we have a valid code
        if (!validate()) {
            return;
        }

        // The button stays busy until the request callback calls onFailure or onSuccess, and both
        // reset it with setBusy(done, false).
        setBusy(done);

        if (codeInput.getText() != null) {
            String code = codeInput.getText().toString();

            ApiCallback callback = new ApiCallback<Token>() {
                @Override
                public void onFailure(Throwable error) {
                    Timber.e(new Exception(error),
                            "Failed: %s", error.getMessage());
                    VerifyFragment.this.onFailure();
                }

                @Override public void onSuccess(Token result) {
                    // The button is reset and the keyboard hidden before the listener receives the
                    // email and token.
                    VerifyFragment.this.onSuccess();
                    listener.onToken(VerifyFragment.this.email, result);
                }
            };
            ProxySDK.requestTokenForCode(email, code, callback);
        }
    }

    /**
     * Calls ProxySDK.requestVerification again for the stored email. The result is shown as a
     * toast only while the activity exists and is not finishing, and a failure is also logged.
     */
    private void onResend() {
        // Check if we have a valid email
        if (!validateEmail()) {
            return;
        }

        ApiCallback callback = new ApiCallback<Void>() {
            @Override
            public void onFailure(Throwable error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.auth_verify_resend_failure, Toast.LENGTH_LONG).show();
                }
                Timber.e(new Exception(error),
                        "Failed: %s",
                        error.getMessage());
            }

            @Override public void onSuccess(Void success) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.auth_verify_resend_success, Toast.LENGTH_SHORT).show();
                }
            }
        };
        ProxySDK.requestVerification(email, callback);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean success = false;
        switch (actionId) {
            // Only the IME done action is consumed. Any other action returns false, which leaves
            // it to the editor's default handling.
            case EditorInfo.IME_ACTION_DONE:
                success = true;
                onDone();
                break;
        }
        return success;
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
        // Hide soft input keyboard
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }

    // endregion

    // region: Misc

    public void setEmail(String email) {
        // The email is stored even when there is no view yet. onViewCreated later calls setEmail
        // with the stored value to fill the description.
        this.email = email;
        if (getView() == null) {
            return;
        }
        String descriptionTemplate = getResources().getString(R.string.auth_verify_description);
        // The email goes into the template's placeholder and the result is parsed as HTML, so
        // markup in the string resource is rendered.
        String descriptionText = String.format(descriptionTemplate, email);
        description.setText(Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public boolean validate() {
        String code = codeInput.getText().toString();
        boolean valid = true;

        // Any code of four or more characters passes. For example, "123" sets the error on the
        // field and returns false, while "1234" returns true.
        if (code.length() < 4) {
            setError(codeInput, getResources().getString(R.string.auth_code_invalid), true);
            valid = false;
        }
        return valid;
    }

    private boolean validateEmail() {
        // With no email, a running activity shows a toast and a finishing activity gets
        // onBackPressed. In both cases false is returned, so the caller stops.
        if (email == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    Toast.makeText(getActivity(), R.string.auth_verify_email_failure, Toast.LENGTH_SHORT).show();
                } else {
                    activity.onBackPressed();
                }
            }
            return false;
        }
        return true;
    }

    // endregion
}
