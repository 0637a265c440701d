package com.brilatix.modules.signup.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment;

import java.util.Map;

/**
 * Base of the sign-up and password-reset steps: the texts a step was given, and one way back (its cancel view, the
 * toolbar and the back key all lead to onNavigateBack). A Java class, like BaseFragment.
 */
public abstract class BaseSignUpFragment<PresenterType extends BasePresenter, ViewType extends BaseView,
        ViewBindingType extends ViewBinding> extends BaseToolbarFragment<PresenterType, ViewType, ViewBindingType> {

    @Nullable
    private Map<String, String> localizedStrings;

    /** The step's cancel control, or null when it has none. */
    @Nullable
    public abstract TextView getCancelView();

    /** The user asked to leave the step. */
    public abstract void onNavigateBack();

    @Nullable
    public Map<String, String> getLocalizedStrings() {
        return localizedStrings;
    }

    public void setLocalizedStrings(@Nullable Map<String, String> localizedStrings) {
        this.localizedStrings = localizedStrings;
    }

    /** Goes back to the step this one was opened over, if any: true when it did. */
    public boolean handleBackButtonClick(boolean fromToolbar) {
        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }

    public boolean handleBackButtonClick() {
        return handleBackButtonClick(false);
    }

    @Override
    public void applyColors() {
        TextView cancel = getCancelView();
        if (cancel != null && getPrimaryColor() != Integer.MIN_VALUE) {
            cancel.setTextColor(getPrimaryColor());
        }
    }

    @Override
    public void applyFonts() {
        TextView cancel = getCancelView();
        if (cancel != null && fontsProvider.getBodyFont() != null) {
            cancel.setTypeface(fontsProvider.getBodyFont());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView cancel = getCancelView();
        if (cancel != null) {
            cancel.setOnClickListener(v -> onNavigateBack());
        }
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onNavigateBack();
            }
        });
    }
}
