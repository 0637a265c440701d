/*
 * Shows a bottom sheet where the user enters an invitation code, checks it locally and passes it
 * to the injected presenter, which drives the view back through the contract methods for loading,
 * errors, localized texts and the success dialog. onAttach demands a listening parent fragment,
 * and onViewCreated injects dependencies, binds the presenter, styles the views and wires the
 * buttons. Callbacks that post to the main thread go through runInUiThread, whose subscriptions
 * share one CompositeDisposable that is disposed in onDestroyView. When the child
 * CredentialAddedDialog reports its dismissal, the parent is told the code was submitted.
 */
package com.brilatix.mobileaccess.modules.invitationcode.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.os.bundleOf

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.mobileaccess.databinding.FragmentInvitationCodeBinding
import com.brilatix.mobileaccess.modules.credentialaddeddilog.view.CredentialAddedDialog
import com.brilatix.mobileaccess.modules.invitationcode.contract.InvitationCodeContract
import com.brilatix.mobileaccess.modules.invitationcode.di.InvitationCodeComponentProvider
import com.brilatix.mobileaccess.modules.invitationcode.presenter.InvitationCodePresenter

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import timber.log.Timber

import javax.inject.Inject

class InvitationCodeFragment : BottomSheetDialogFragment(), InvitationCodeContract.View,
    CredentialAddedDialog.CredentialAddedListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private var dialogListener: InvitationCodeListener? = null

    @Inject
    lateinit var presenter: InvitationCodePresenter

    @Inject
    lateinit var fontsProvider: FontsProvider

    @Inject
    lateinit var colorsProvider: ColorsProvider

    private val updateNavigationStateDisposable = CompositeDisposable()

    /**
     * The cast requires the application class to implement InvitationCodeComponentProvider,
     * otherwise the first access in onViewCreated throws ClassCastException.
     */
    private val component by lazy {
        (requireActivity().applicationContext as InvitationCodeComponentProvider)
            .provideInvitationCodeComponent(this)
    }

    private var _binding: FragmentInvitationCodeBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    val binding: FragmentInvitationCodeBinding
        get() = _binding!!

    private var localizedStrings: Map<String, String>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Shown directly from an activity, parentFragment is null, so this check fails and the
        // fragment throws on attach.
        if (parentFragment is InvitationCodeListener) {
            dialogListener = parentFragment as InvitationCodeListener
        } else {
            throw RuntimeException("$parentFragment must implement InvitationCodeListener")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDetach() {
        super.onDetach()
        dialogListener = null
    }

    override fun displayCodeError() {
        runInUiThread {
            // Posted through runInUiThread, so if the view is destroyed before the post runs, the
            // disposed subscription skips it.
            binding.invitationCodeView.displayError(true, fontsProvider.bodyFont)
        }
    }

    /**
     * These keys must match the ones read in setLocalization; a missing entry leaves that text
     * null.
     */
    override fun getLocalizationKeys() = listOf(
        "mobile_access_screen_mobile_access_invitation_code_title",
        "mobile_access_screen_mobile_access_invitation_code_description",
        "mobile_access_screen_mobile_access_invitation_code_error",
        "Submit"
    )

    override fun hideLoading() {
        binding.progressLayout?.visibility = View.GONE
    }

    /**
     * A true result blocks submission in the submit click handler.
     */
    override fun isValidationErrorDisplayed() =
        binding.invitationCodeView.validationCode(fontsProvider.bodyFont)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The bottom sheet container is sized in the show listener, once the dialog has been
        // shown.
        dialog.setOnShowListener { dialogInterface ->
            setupRatio(dialogInterface as BottomSheetDialog)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentInvitationCodeBinding.inflate(inflater, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return requireNotNull(_binding).root
    }

    override fun onDestroyView() {
        // Disposing before clearing the binding stops posted actions from touching a null binding;
        // a disposed CompositeDisposable also disposes anything added later, so later
        // runInUiThread calls never run.
        updateNavigationStateDisposable.dispose()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first because the presenter and providers are lateinit and used
        // immediately below.
        component.inject(this)
        presenter.bindView(this)
        presenter.onViewCreated()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fontsProvider.titleFont.applyToViews(binding.dialogTitle)
        fontsProvider.bodyFont.applyToViews(binding.dialogDescription, binding.submitActionButton)
        colorsProvider.defaultTextColor.setColorToViews(
            binding.dialogTitle,
            binding.dialogDescription
        )
        // Requires the arguments bundle that newInstance creates; a fragment built without it
        // throws NullPointerException here.
        binding.submitActionButton.setBackgroundColor(arguments?.getInt("primary_color")!!)
        binding.invitationCodeView.formattingCode()
        binding.submitActionButton.setOnClickListener {
            // The code is sent only when validationCode reports no error.
            if (!isValidationErrorDisplayed()) {
                presenter.handleSubmitButton(binding.invitationCodeView.invitationCode())
            }
        }
        binding.closeIcon.setOnClickListener { dismiss() }
    }

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.dialogTitle?.text = texts["mobile_access_screen_mobile_access_invitation_code_title"]
        binding.dialogDescription?.text =
            texts["mobile_access_screen_mobile_access_invitation_code_description"]
        binding.submitActionButton?.text =
            texts["Submit"]
        binding.invitationCodeView.errorText = texts["mobile_access_screen_mobile_access_invitation_code_error"]
    }

    override fun showCredentialAddedDialog() {
        runInUiThread {
            CredentialAddedDialog.newInstance(colorsProvider.defaultTextColor).show(
                childFragmentManager,
                "CredentialAddedDialog"
            )
            // Called directly, this disposes pending posted actions and clears the binding while
            // the sheet is still on screen.
            onDestroyView()
        }
    }

    override fun showLoading() {
        binding.progressLayout?.visibility = View.VISIBLE
    }

    private fun setupRatio(dialog: BottomSheetDialog) {
        // The safe cast yields null if the material sheet view is missing or not a FrameLayout,
        // and then nothing is resized.
        val bottomSheetDialog = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
        bottomSheetDialog?.let { sheet ->
            val behavior = BottomSheetBehavior.from(sheet)
            val layoutParams = sheet.layoutParams
            // The sheet takes the full display height, e.g. a 2400 px tall screen gives a 2400 px
            // sheet, and the expanded state opens it fully instead of at peek height.
            layoutParams.height = resources.displayMetrics.heightPixels
            sheet.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // Posts the action to the main thread; the subscription is dropped when the view is destroyed
    fun runInUiThread(action: Action) {
        // Even when called on the main thread, the action runs on a later main loop pass; errors
        // are logged, not rethrown.
        updateNavigationStateDisposable.add(
            Completable
                .complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action) { Timber.e(it) }
        )
    }

    /**
     * Invoked by CredentialAddedDialog and forwarded to the parent as a submission, not as the
     * parent's own onDismiss.
     */
    override fun onDismiss() {
        this.dialogListener?.onInviteCodeSubmitted()
    }

    companion object {
        const val TAG = "InvitationCodeFragment"

        /**
         * The only shown place that stores primary_color, which onViewCreated reads for the submit
         * button.
         */
        fun newInstance(primaryColor: Int) = InvitationCodeFragment().apply {
            arguments = bundleOf(
                "primary_color" to primaryColor
            )
        }
    }

    /**
     * The parent fragment must implement this or onAttach throws.
     */
    interface InvitationCodeListener {
        fun onDismiss()
        fun onInviteCodeSubmitted()
    }
}
