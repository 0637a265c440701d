package com.brilatix.core.modules.view.fragments;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import com.brilatix.core.modules.presenter.BasePresenter;
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider;
import com.brilatix.core.modules.view.BaseView;
import com.brilatix.core.modules.view.activities.BaseContentActivity;
import com.brilatix.core.services.ColorsProvider;
import com.brilatix.core.services.FontsProvider;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.jvm.functions.Function3;

/**
 * Base of the screens: inflates the screen's binding, injects it, binds its presenter to its view while the view
 * exists. A Java class, so that screens may override its members with either Kotlin collection or nullability form.
 */
public abstract class BaseFragment<PresenterType extends BasePresenter, ViewType extends BaseView,
        ViewBindingType extends ViewBinding> extends BaseSdkFragment {

    private static final String SSO_SIGN_IN_FLAG = "is_user_authorized_via_sso";

    @Inject
    public PresenterType presenter;

    @Inject
    public FontsProvider fontsProvider;

    @Inject
    public ColorsProvider colorsProvider;

    @Inject
    public SharedPreferences sharedPreferences;

    @Nullable
    private ViewBindingType unsafeBinding;

    public abstract Function3<LayoutInflater, ViewGroup, Boolean, ViewBindingType> getBindingInflater();

    public abstract ViewType getViewForBind();

    public abstract void injectDependencies();

    public abstract void applyColors();

    public abstract void applyFonts();

    public abstract List<String> getLocalizationKeys();

    public abstract void setLocalization(Map<String, String> texts);

    /** Whether the screen warns when the connection drops. */
    public boolean getSubscribeToConnectivityChanges() {
        return true;
    }

    /** The binding while the view exists, else null. */
    @Nullable
    public ViewBindingType getUnsafeBinding() {
        return unsafeBinding;
    }

    @NonNull
    public ViewBindingType getBinding() {
        if (unsafeBinding == null) {
            throw new IllegalStateException("The view of " + getClass().getSimpleName() + " does not exist");
        }
        return unsafeBinding;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /** The building theme's primary colour. */
    public int getPrimaryColor() {
        return new PrimaryColorProvider().getPrimaryColor(sharedPreferences, requireContext());
    }

    /** Whether the user signed in through SSO; null when that was never recorded. */
    @Nullable
    public Boolean checkSsoSignInFlag() {
        return sharedPreferences.contains(SSO_SIGN_IN_FLAG) ? sharedPreferences.getBoolean(SSO_SIGN_IN_FLAG, false) : null;
    }

    /** Shows or hides the hosting activity's progress indicator. */
    public void showActivityProgress(boolean show) {
        if (getActivity() instanceof BaseContentActivity) {
            ((BaseContentActivity) getActivity()).showProgress(show);
        }
    }

    /** Dark status-bar icons (on a light screen) when [dark] is true. */
    public void setDarkSystemBar(boolean dark) {
        FragmentActivity activity = getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        unsafeBinding = getBindingInflater().invoke(inflater,
                container != null ? container : new FrameLayout(inflater.getContext()), false);
        return unsafeBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.bindView(getViewForBind());
        applyColors();
        applyFonts();
        presenter.onViewCreated();
    }

    @Override
    public void onDestroyView() {
        presenter.onViewDestroyed();
        presenter.unbindView();
        unsafeBinding = null;
        super.onDestroyView();
    }
}
