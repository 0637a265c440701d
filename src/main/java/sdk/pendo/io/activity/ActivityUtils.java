/*
 * Starts an Intent from the activity that ActivityMonitor reports as current.
 * launchOnVisibleActivity posts the start to that activity's UI thread at once if it is alive.
 * showGuideWhenReady looks up the guide and subscribes a stream that waits for an activity and, if
 * the step has images, for their first true loaded signal, then starts the intent on the main
 * thread.
 */
package sdk.pendo.io.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.NonNull;

import sdk.pendo.io.actions.GuidePreparationManager;
import sdk.pendo.io.actions.GuidesManager;
import sdk.pendo.io.dispatch.GuideRepository;
import sdk.pendo.io.reactive.ReactiveSource;
import sdk.pendo.io.reactive.ReactiveStream;
import sdk.pendo.io.scheduler.SchedulerProvider;
import sdk.pendo.io.lifecycle.ActivityMonitor;
import sdk.pendo.io.models.GuideModel;
import sdk.pendo.io.observers.ObserverFactory;

public final class ActivityUtils {

    /**
     * Combiner for the activity and images-loaded streams: it keeps only the activity, because the
     * flag has already been filtered to true.
     */
    private static Activity selectActivity(Activity activity, Boolean imagesLoaded) {
        return activity;
    }

    private static void startIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void launchOnVisibleActivity(@androidx.annotation.NonNull Intent intent) {
        Activity activity = ActivityMonitor.getInstance().getCurrentActivity();
        // With no current activity, or one being destroyed or finishing, nothing starts and the
        // intent is dropped.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            try {
                activity.runOnUiThread(() -> startIntent(activity, intent));
            } catch (ActivityNotFoundException ex) {
                activity.startActivity(intent);
            }
        }
    }

    private static void startIntentOn(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }

    // Starts the intent on the current activity once the guide step's images, if it has any, are loaded.
    public static boolean showGuideWhenReady(@androidx.annotation.NonNull Intent intent, String guideId,
                                             Integer stepIndex, Boolean forLauncher) {
        // Emits once: the current activity if there is one, otherwise the activity from the first
        // RESUME event.
        ReactiveStream activeActivity = (ActivityMonitor.getInstance().getCurrentActivity() != null ? ReactiveSource.of(ActivityMonitor.getInstance().getCurrentActivity()) :
                ActivityMonitor.getInstance().getActivityObservable(sdk.pendo.io.events.ActivityEvent.RESUME)).first();

        GuideModel guideModel = null;
        // forLauncher is unboxed here, so it must not be null.
        if (forLauncher) {
            guideModel = GuideRepository.getInstance().getCurrentGuide();
        } else {
            guideModel = GuidesManager.INSTANCE.getGuide(guideId);
        }

        if (guideModel == null) {
            return false;
        }

        // An empty step id skips the image lookup and treats the step as having no images.
        String guideStepId = guideModel.getGuideStepId(stepIndex);
        boolean hasImages = !guideStepId.equals("") && GuidePreparationManager.getInstance().getHasImages(guideStepId);
        // With images, combine waits for both inputs. For example, if the activity resumes and
        // images then report false and later true, the intent starts only after the true value.
        ReactiveStream imagesLoadedAsObservable = hasImages
                ? ReactiveStream.combine(activeActivity, GuidePreparationManager.getInstance().getImagesLoadedAsObservable(guideStepId).filter(ActivityUtils::identityFlag).first(), ActivityUtils::selectActivity)
                : activeActivity;
        imagesLoadedAsObservable.observeOn(SchedulerProvider.mainThread()).subscribe(ObserverFactory
                .create(selectedActivity -> {
            startIntentOn(intent, selectedActivity);
                }, "ActivityUtils visible activity and images loaded observer"));

        // True only means the guide was found and the subscription was made; the intent may start
        // later.
        return true;
    }

    /**
     * Filter predicate that lets only true images-loaded values through.
     */
    private static boolean identityFlag(Boolean imagesLoaded) {
        return imagesLoaded;
    }
}
