package com.brilatix.core.modules.view.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.view.BaseView;

/**
 * A screen with a toolbar whose navigation button goes back.
 */
public abstract class BaseToolbarFragment<PresenterType extends BasePresenter, ViewType extends BaseView,
        ViewBindingType extends ViewBinding> extends BaseFragment<PresenterType, ViewType, ViewBindingType> {

    /** The id of the screen's toolbar in its layout. */
    public abstract int getToolbarId();

    /** The navigation icon of the toolbar; 0 keeps the toolbar's own. */
    public int getBackIconResId() {
        return 0;
    }

    /** Tints the toolbar's navigation icon. */
    public void setBackIconColorId(int color) {
        View view = getView();
        View toolbar = view == null ? null : view.findViewById(getToolbarId());
        if (toolbar instanceof androidx.appcompat.widget.Toolbar
                && ((androidx.appcompat.widget.Toolbar) toolbar).getNavigationIcon() != null) {
            ((androidx.appcompat.widget.Toolbar) toolbar).getNavigationIcon().mutate().setTint(color);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View toolbar = view.findViewById(getToolbarId());
        if (toolbar instanceof androidx.appcompat.widget.Toolbar) {
            if (getBackIconResId() != 0) {
                ((androidx.appcompat.widget.Toolbar) toolbar).setNavigationIcon(getBackIconResId());
            }
            ((androidx.appcompat.widget.Toolbar) toolbar).setNavigationOnClickListener(
                    v -> requireActivity().onBackPressed());
        }
    }
}
