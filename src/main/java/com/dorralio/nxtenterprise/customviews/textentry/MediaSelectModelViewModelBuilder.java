package com.dorralio.nxtenterprise.customviews.textentry;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.dorralio.nxtenterprise.media.LsImageLoader;
import com.dorralio.nxtenterprise.media.LsMedia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Builder interface for the generated {@link MediaSelectModelViewModel_} of {@link MediaSelectModelView}.
 */
public interface MediaSelectModelViewModelBuilder {
    /**
     * Every id overload sets the Epoxy model id. Epoxy matches models across rebuilds by this id,
     * so it should stay the same for the same item.
     */
    MediaSelectModelViewModelBuilder id(long id);

    MediaSelectModelViewModelBuilder id(long id1, long id2);

    MediaSelectModelViewModelBuilder id(@Nullable CharSequence key);

    MediaSelectModelViewModelBuilder id(@Nullable CharSequence key, long id2);

    MediaSelectModelViewModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    MediaSelectModelViewModelBuilder id(@Nullable Number... ids);

    /**
     * The image loader to use for loading the image
     *
     * @param imageLoader Required property
     */
    MediaSelectModelViewModelBuilder imageLoader(@NotNull LsImageLoader imageLoader);

    /**
     * Media may be null. The model compares media with equals to decide whether the view needs new
     * media on rebind.
     */
    MediaSelectModelViewModelBuilder media(@org.jetbrains.annotations.Nullable LsMedia media);

    /**
     * Indicates whether this item is currently selected
     */
    MediaSelectModelViewModelBuilder selected(boolean selected);

    /**
     * Passed to the view on bind. It is compared by value, so toggling it triggers a rebind of
     * just this flag.
     */
    MediaSelectModelViewModelBuilder video(boolean video);

    /**
     * Sets the function to be called when the view is clicked.
     */
    MediaSelectModelViewModelBuilder onClick(@org.jetbrains.annotations.Nullable Function0<Unit> onClick);

    /**
     * Set an OnModelBoundListener to listen for when the model's view is bound.
     */
    MediaSelectModelViewModelBuilder onBind(OnModelBoundListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelBoundListener);

    /**
     * Set an OnModelUnboundListener to listen for when the model's view is unbound.
     */
    MediaSelectModelViewModelBuilder onUnbind(OnModelUnboundListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelUnboundListener);

    /**
     * Set an OnModelVisibilityChangedListener to listen for when the model's view visibility is
     * changed.
     */
    MediaSelectModelViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelVisibilityChangedListener);

    /**
     * Set an OnModelVisibilityStateChangedListener to listen for when the model's view visibility state is
     * changed.
     */
    MediaSelectModelViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelVisibilityStateChangedListener);

    /**
     * Override this to customize how this model will use span counts to look in a grid.
     */
    MediaSelectModelViewModelBuilder spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
