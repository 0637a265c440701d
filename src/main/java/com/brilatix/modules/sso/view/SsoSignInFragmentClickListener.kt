/*
 * Provides one View.OnClickListener type that serves several unrelated screens. Each public
 * constructor stores a fixed case number and its target, either a fragment or a lambda. onClick
 * switches on that number and casts the stored reference back to the matching type. The pairing of
 * number and type comes only from the constructors, so a case never changes after creation.
 */
package com.brilatix.modules.sso.view

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import com.brilatix.modules.signup.password.view.CreatePasswordFragment
import com.brilatix.modules.signup.verify.view.VerifyAccountFragment
import com.brilatix.modules.updatepassword.view.UpdatePasswordResultDialogFragment
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment as DeliveryFragment

class SsoSignInFragmentClickListener : View.OnClickListener {
constructor(fragment: CreatePasswordFragment) : this(1, fragment)
constructor(fragment: VerifyAccountFragment) : this(2, fragment)
    constructor(fragment: SsoSignInFragment) : this(0, fragment)
    constructor(fragment: UpdatePasswordResultDialogFragment) : this(4, fragment)
    constructor(fragment: DeliveryFragment) : this(5, fragment)

    // Selects which of the handlers below runs for the stored target
    private var methodCase: Int
    /**
     * Its real type depends on methodCase; the casts in onClick rely on the constructors having
     * paired them.
     */
    private val fragmentReference: Any

    /**
     * Case 3 wraps a plain lambda that is invoked on click.
     */
    constructor(clickListener: () -> Unit) : this(3, clickListener)

    override fun onClick(view: View?) {
        when (methodCase) {
            0 -> {
                val fragment = fragmentReference as SsoSignInFragment
                // A missing email argument is sent as an empty string.
                fragment.presenter.handleDefaultSignInClick(fragment.email ?: "", fragment.needCreateAccount)
            }
            1 -> {
                val fragment = fragmentReference as CreatePasswordFragment
                // The clicked view is cast to TextView because it is the show/hide toggle whose
                // label is compared below.
                view as TextView

                val passwordInputField = fragment.binding.passwordInput
                val passwordLayout = fragment.binding.passwordInputLayout

                passwordLayout.setEndIconOnClickListener {
                }
                // The selection is saved so it can be restored after the transformation method is
                // swapped.
                val currentStart = passwordInputField.selectionStart
                val currentEnd = passwordInputField.selectionEnd

                // When the label equals "auth_show", the password is revealed and the label
                // switches to "auth_hide". Any other label, including when localizedStrings is
                // null, masks the password.
                if (view.text.toString() == fragment.localizedStrings?.get("auth_show")) {
                    view.text = fragment.localizedStrings?.get("auth_hide")

                    passwordInputField.transformationMethod = null
                } else {
                    view.text = fragment.localizedStrings?.get("auth_show")

                    passwordInputField.transformationMethod = PasswordTransformationMethod.getInstance()
                }

                passwordInputField.setSelection(currentStart, currentEnd)
            }
            2 -> {
                val fragment = fragmentReference as VerifyAccountFragment
                // When arguments are missing, the call falls back to false, 4 and 5.
                fragment.presenter.handleNextClick(
                    fragment.arguments?.getBoolean("from_sso") ?: false,
                    fragment.arguments?.getInt("registration_current_step") ?: 4,
                    fragment.arguments?.getInt("registration_total_steps") ?: 5
                )
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (fragmentReference as () -> Unit).invoke()
            }
            4 -> {
                val fragment = fragmentReference as UpdatePasswordResultDialogFragment
                // The dialog is dismissed before the optional buttonCallback runs.
                fragment.dismiss()
                fragment.buttonCallback?.invoke()
            }
            else -> {
                // Reached for case 5 and any other number.
                val fragment = fragmentReference as DeliveryFragment
                fragment.presenter.handleAddressClick(fragment.activityResultLauncher)
            }
        }
    }

    /**
     * Private so that only the typed constructors can choose a case number.
     */
    private constructor(methodCase: Int, fragmentReference: Any) {
        this.methodCase = methodCase
        this.fragmentReference = fragmentReference
    }
}
