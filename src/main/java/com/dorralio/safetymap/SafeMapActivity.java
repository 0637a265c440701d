/*
 * Screen that hosts the safety map. Callers build its intent with createIntent, which first resets
 * the shared SafeMapState with the chosen layer filter. onCreate then adds a
 * SafeMapContainerFragment to the frame container.
 */
package com.dorralio.safetymap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.safetymap.layers.MapLayer;

import java.util.List;

public class SafeMapActivity extends ThemedActivity {
    @Override
    public String getScreenName() {
        return "SafetyMap";
    }

    /**
     * Create an intent to show {@link SafeMapActivity}
     *
     * @param context Context
     * @param layerFilter List of {@link MapLayer} the map will show initially
     * @return Intent
     */
    public static Intent createIntent(@NonNull Context context, @Nullable List<MapLayer> layerFilter) {
        // The shared state is changed here, as a side effect, before the intent is returned, so
        // the change holds even if the intent is never started.
        SafeMapState safeMapState = SafeMapState.getInstance();
        safeMapState.enterDefaultState(layerFilter);

        return new Intent(context, SafeMapActivity.class);
    }

    @Override
    public void customize() {

    }

    public void initFragment() {
        SafeMapContainerFragment fragment = SafeMapContainerFragment.getInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_map);
        // When the activity is recreated, the fragment manager restores the fragment it already
        // holds, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }
}
