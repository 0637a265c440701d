/*
 * Holds the values one MediaSelectModelView item in an Epoxy list shows, and pushes them onto that
 * view. Each setter records its value, marks a bit in assignedAttributes_epoxyGeneratedModel and
 * calls onMutation. addTo refuses a model whose imageLoader was never set. bind copies every value
 * onto the view, or, given a previous model, only those that differ. equals and hashCode compare
 * media and the two flags by value, but the loader, click callback and listeners only by whether
 * they are null.
 */
package com.dorralio.nxtenterprise.customviews.textentry;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.dorralio.nxtenterprise.media.LsImageLoader;
import com.dorralio.nxtenterprise.media.LsMedia;

import java.util.BitSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generated {@link EpoxyModel} for {@link MediaSelectModelView}, with the default values and all methods
 * it needs to set values on the view.
 */
public class MediaSelectModelViewModel_ extends EpoxyModel<MediaSelectModelView> implements GeneratedModel<MediaSelectModelView>, MediaSelectModelViewModelBuilder {
  private OnModelBoundListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * Bit 0 stands for imageLoader, 1 for media, 2 for selected, 3 for video and 4 for onClick. Only
   * bit 0 is read in this class, in addTo, and reset clears them all.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(5);


  @Nullable
  private LsMedia media_LsMedia = null;

  private boolean selected_Boolean = false;

  private boolean video_Boolean = false;

  @Nullable
  private Function0<Unit> onClick_Function0 = null;

  /**
   * Has no initializer, so it stays null until imageLoader(...) runs; reset puts it back to null.
   */
  @NotNull
  private LsImageLoader imageLoader_LsImageLoader;

  @Override
  public void addTo(EpoxyController controller) {
    // The required-value check runs after the model has been passed to the controller and the
    // debug validation. A missing imageLoader therefore surfaces as an IllegalStateException from
    // this call.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for imageLoader");
    }
  }


  @Override
  public MediaSelectModelViewModel_ media(@Nullable LsMedia media) {
    // Every setter follows the same order: mark the bit, call onMutation, then assign. That way
    // onMutation still sees the model before the change.
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.media_LsMedia = media;
    return this;
  }

  @Nullable
  public LsMedia media() {
    return media_LsMedia;
  }

  @Override
  public MediaSelectModelViewModel_ selected(boolean selected) {
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.selected_Boolean = selected;
    return this;
  }

  public boolean selected() {
    return selected_Boolean;
  }

  @Override
  public MediaSelectModelViewModel_ video(boolean video) {
    assignedAttributes_epoxyGeneratedModel.set(3);
    onMutation();
    this.video_Boolean = video;
    return this;
  }

  public boolean video() {
    return video_Boolean;
  }

  @Override
  public MediaSelectModelViewModel_ onClick(@Nullable Function0<Unit> onClick) {
    assignedAttributes_epoxyGeneratedModel.set(4);
    onMutation();
    this.onClick_Function0 = onClick;
    return this;
  }

  @Nullable
  public Function0<Unit> onClick() {
    return onClick_Function0;
  }

  @Override
  public MediaSelectModelViewModel_ imageLoader(@NotNull LsImageLoader imageLoader) {
    // The @NotNull annotation does not stop null at runtime, so this explicit check does. On null,
    // the method throws before it touches bit 0 or the field, so addTo still sees the loader as
    // unset.
    if (imageLoader == null) {
      throw new IllegalArgumentException("imageLoader cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.imageLoader_LsImageLoader = imageLoader;
    return this;
  }
  @NotNull
  public LsImageLoader imageLoader() {
    return imageLoader_LsImageLoader;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // The view comes from buildView rather than from a layout resource. So asking for a default
    // layout, or setting one through layout(int), throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public MediaSelectModelViewModel_ layout(@LayoutRes int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public MediaSelectModelViewModel_ onBind(OnModelBoundListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelBoundListener_listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_listener;
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ onUnbind(OnModelUnboundListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelUnboundListener_listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_listener;
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelVisibilityChangedListener_listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_listener;
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<MediaSelectModelViewModel_, MediaSelectModelView> onModelVisibilityStateChangedListener_listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_listener;
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // The item always takes a whole row. In a grid with totalSpanCount 3 this returns 3 for every
    // position.
    return totalSpanCount;
  }

  @Override
  public void unbind(MediaSelectModelView object) {
    // The unbind listener runs after the base unbind but before the click callback is cleared, so
    // it still sees the view as it was bound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
    // A recycled view is handed to other items, so dropping the callback stops a click on it from
    // calling this item's function.
    object.onClick(null);
  }

  @Override
  public void bind(MediaSelectModelView object) {
    super.bind(object);
    object.onClick(onClick_Function0);
    object.imageLoader(imageLoader_LsImageLoader);
    object.media(media_LsMedia);
    object.video(video_Boolean);
    object.selected(selected_Boolean);
  }

  @Override
  public void bind(MediaSelectModelView object, EpoxyModel previousModel) {
    // A diff against a model of another type is impossible, so this falls back to the full bind.
    // If previousModel is null, instanceof is false and the same path is taken.
    if (!(previousModel instanceof MediaSelectModelViewModel_)) {
      bind(object);
      return;
    }
    MediaSelectModelViewModel_ that = (MediaSelectModelViewModel_) previousModel;
    super.bind(object);
    // The callback and loader are compared only by nullness. If the previous onClick was lambda A
    // and this one is lambda B, both non-null, nothing is pushed and the view keeps A.
    if ((onClick_Function0 == null) != (that.onClick_Function0 == null)) {
      object.onClick(onClick_Function0);
    }
    if ((imageLoader_LsImageLoader == null) != (that.imageLoader_LsImageLoader == null)) {
      object.imageLoader(imageLoader_LsImageLoader);
    }
    // Null-safe equality: both null skips, one null pushes, and two non-null values push only when
    // equals returns false.
    if (media_LsMedia != null ? !media_LsMedia.equals(that.media_LsMedia) : that.media_LsMedia != null) {
      object.media(media_LsMedia);
    }
    if (video_Boolean != that.video_Boolean) {
      object.video(video_Boolean);
    }
    if (selected_Boolean != that.selected_Boolean) {
      object.selected(selected_Boolean);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, MediaSelectModelView object) {
    // The listener runs before the base class's visibility handling, and it receives the same four
    // measurements unchanged.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MediaSelectModelView object) {
    // Same order as onVisibilityChanged: the registered listener first, then the base class's
    // handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public MediaSelectModelViewModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MediaSelectModelView buildView(ViewGroup parent) {
    // The view fills its parent in both directions. Any margins are left at zero unless changed
    // elsewhere.
    MediaSelectModelView mediaSelectModelView = new MediaSelectModelView(parent.getContext());
    mediaSelectModelView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return mediaSelectModelView;
  }

  @Override
  public MediaSelectModelViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ id(@androidx.annotation.Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ id(@androidx.annotation.Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MediaSelectModelViewModel_ id(@androidx.annotation.Nullable CharSequence key, long id2) {
    super.id(key, id2);
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MediaSelectModelView mediaSelectModelView, final int position) {
    // The check runs before any value reaches the view. A setter called between addTo and bind is
    // reported with this message and the item's position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MediaSelectModelView mediaSelectModelView, int position) {
    // The bound listener runs before the second check, so a listener that calls a setter on this
    // model is caught with the "during the bind call" message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, mediaSelectModelView, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof MediaSelectModelViewModel_)) return false;
    if (!super.equals(o)) return false;

    MediaSelectModelViewModel_ that = (MediaSelectModelViewModel_) o;

    // Listeners count only by presence. Two models whose onBind listeners are different non-null
    // objects are still equal here, so replacing such a listener does not show up as a model
    // change.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((imageLoader_LsImageLoader == null) != (that.imageLoader_LsImageLoader == null)) {
      return false;
    }
    if (media_LsMedia != null ? !media_LsMedia.equals(that.media_LsMedia) : that.media_LsMedia != null) {
      return false;
    }
    if (selected_Boolean != that.selected_Boolean) {
      return false;
    }
    if (video_Boolean != that.video_Boolean) {
      return false;
    }
    if ((onClick_Function0 == null) != (that.onClick_Function0 == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals so that equal models hash alike. Each presence-only field adds 1 if set and 0
    // if null, and only media adds its own hashCode. Two models that differ only in which non-null
    // onClick they hold get the same result.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (imageLoader_LsImageLoader != null ? 1 : 0);
    result = 31 * result + (media_LsMedia != null ? media_LsMedia.hashCode() : 0);
    result = 31 * result + (selected_Boolean ? 1 : 0);
    result = 31 * result + (video_Boolean ? 1 : 0);
    result = 31 * result + (onClick_Function0 != null ? 1 : 0);
    return result;
  }

  @Override
  public int getViewType() {
    // A fixed 0 is returned rather than a layout id, since this model has no layout.
    return 0;
  }

  @Override
  public String toString() {
    // Only the loader, media and the two flags are printed. The click callback and the listeners
    // do not appear.
    return "MediaSelectModelViewModel_{" +
        "imageLoader_LsImageLoader=" + imageLoader_LsImageLoader +
        ", media_LsMedia=" + media_LsMedia +
        ", selected_Boolean=" + selected_Boolean +
        ", video_Boolean=" + video_Boolean +
        "}" + super.toString();
  }

  @Override
  public MediaSelectModelViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // Clearing the bits means addTo throws again until imageLoader is set afresh. The base reset
    // runs last, after every field here is back to its default.
    assignedAttributes_epoxyGeneratedModel.clear();
    imageLoader_LsImageLoader = null;
    media_LsMedia = null;
    selected_Boolean = false;
    video_Boolean = false;
    onClick_Function0 = null;
    super.reset();
    return this;
  }
}
