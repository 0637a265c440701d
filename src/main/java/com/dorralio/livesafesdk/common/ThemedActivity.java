/*
 * Base activity that applies a saved Theme to the support action bar and the status bar. It pauses
 * and resumes the SDK's polling service with the activity, and reports a screen view to analytics
 * on start. onCreate reads the theme from Prefs before styling the action bar, so subclasses must
 * call super.onCreate before anything touches theme. The title comes from the theme or, when the
 * theme has none, from the SDK organization's name. The secondary color tints the title text and
 * up arrow, while the primary color fills the bar and, darkened, the status bar.
 */
package com.dorralio.livesafesdk.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Prefs;

public abstract  class ThemedActivity extends AppCompatActivity {

    public Theme theme;

    /**
     * Hook each subclass must implement; this class never calls it.
     */
    public abstract void customize();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before updateActionBar, which reads theme for the title and colors.
        theme = readTheme();

        updateActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button, and the event still goes on
            // to super afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling runs only while the activity is in the foreground: it is stopped here and
        // restarted in onResume.
        if(ZensaRixSDK.getInstance().daaPollingService != null) {
            ZensaRixSDK.getInstance().daaPollingService.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(ZensaRixSDK.getInstance().daaPollingService != null) {
            ZensaRixSDK.getInstance().daaPollingService.start(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses override getScreenName to name the tracked screen; the default passes null.
        AnalyticsUtils.trackScreen(ZensaRixSDK.getInstance().getTracker(), getScreenName());
    }

    @Nullable
    public String getScreenName() {
        return null;
    }

    public Theme readTheme() {
        return Prefs.with(ThemedActivity.this).readTheme();
    }

    public void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = theme.getTitle();
            // Uses the organization name only when the theme title is null and both the SDK
            // instance and organization exist. Otherwise it keeps the theme title, which may
            // itself be null.
            title = ZensaRixSDK.getInstance() != null && ZensaRixSDK.getInstance().getOrganization() != null ?
                (theme.getTitle() == null ? ZensaRixSDK.getInstance().getOrganization().getName() : theme.getTitle()) :
            title;
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            customizeBackground(actionBar);
            // customizeText reads the title set above and recolors it, so setTitle has to come
            // first.
            customizeText(actionBar);
            customizeBackIcon(actionBar);
            setStatusBarColor();
        }
    }

    public void customizeText(@NonNull ActionBar actionBar) {
        CharSequence title = actionBar.getTitle();
        // A null title leaves the bar untitled, with no span to apply.
        if (title == null) {
            return;
        }
        SpannableString text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(theme.getSecondaryColor()), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        actionBar.setTitle(text);
    }

    private void customizeBackIcon(@NonNull ActionBar actionBar) {
        Drawable upIcon = getResources().getDrawable(R.drawable.ls_ic_arrow_back);
        // SRC_ATOP keeps the arrow's shape and fills its pixels with the secondary color.
        upIcon.setColorFilter(theme.getSecondaryColor(), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upIcon);
    }

    private void customizeBackground(@NonNull ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(theme.getPrimaryColor()));
    }

    private int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value by 0.8, so a color with value 1.0 becomes 0.8 and pure black stays
        // black.
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    public static boolean isZensaRixApp(Context context) {
        String packageName = context.getPackageName();
        // True only for the six listed package names; any other host app returns false.
        return packageName.equals("com.zensarix.activities") ||
                packageName.equals("com.zensarix.application.develop") ||
                packageName.equals("com.zensarix.application.staging") ||
                packageName.equals("com.zensarix.application.qa") ||
                packageName.equals("com.zensarix.application.fed_prod") ||
                packageName.equals("com.zensarix.application.fed_stg");
    }

    private void setStatusBarColor() {
        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        if(window.getStatusBarColor() != theme.getPrimaryColor()) {
            // Reached when the bar's current color differs from the plain primary color; it then
            // sets the darkened primary.
            getWindow().setStatusBarColor(darken(theme.getPrimaryColor()));
        }
    }
}
