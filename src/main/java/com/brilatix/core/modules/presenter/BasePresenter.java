package com.brilatix.core.modules.presenter;

import com.brilatix.core.modules.view.BaseView;

import java.util.List;

/**
 * What every screen's presenter offers its view. A Java interface, so that presenters may bind views declared
 * either nullable or not.
 */
public interface BasePresenter {
    <ViewType extends BaseView> void bindView(ViewType view);

    void unbindView();

    void onViewCreated();

    void onViewDestroyed();

    void loadLocalization(List<String> localizationKeys);
}
