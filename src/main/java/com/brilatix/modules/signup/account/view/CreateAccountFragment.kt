/*
 * Carries the sign-up names step through its arguments. newInstance stores only the entity's
 * e-mail and building UUID, and onViewCreated rebuilds an entity from them. handleNextButtonClick
 * adds the typed first and last names and pushes CreatePasswordFragment through the activity,
 * which must be a FragmentNavigator.
 */
package com.brilatix.modules.signup.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0
import com.brilatix.R
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.password.view.CreatePasswordFragment

/** The sign-up step that takes the user's names; Next goes on to the password step with them. */
class CreateAccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_up_create_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no e-mail argument the entity is null. Otherwise its second field starts empty, and
        // any other field of the entity given to newInstance is lost, since only two values went
        // into the bundle.
        val entity = arguments?.getString(ARGUMENT_EMAIL)?.let { SignUpEntity(it, "", buildingUuid = arguments?.getString(ARGUMENT_BUILDING_UUID)) }
        view.findViewById<View>(R.id.next).setOnClickListener(ShortNewsCardViewExternalSyntheticLambda0(this, entity))
    }

    /** Hands the e-mail, the building and the names typed here to the password step. */
    fun handleNextButtonClick(entity: SignUpEntity?) {
        // Without a view there are no inputs to read, so nothing happens.
        val root = view ?: return
        // Stays null when the entity is null, and the password step then gets null.
        val named = entity?.copy(
            firstName = root.findViewById<EditText>(R.id.firstNameInput).text.toString(),
            lastName = root.findViewById<EditText>(R.id.lastNameInput).text.toString()
        )
        (activity as? FragmentNavigator)?.navigateToFragment(CreatePasswordFragment.newInstance(named), true)
    }

    companion object {
        private const val ARGUMENT_EMAIL = "email"
        private const val ARGUMENT_BUILDING_UUID = "building_uuid"

        fun newInstance(entity: SignUpEntity?) = CreateAccountFragment().apply {
            arguments = bundleOf(ARGUMENT_EMAIL to entity?.email, ARGUMENT_BUILDING_UUID to entity?.buildingUuid)
        }
    }
}
