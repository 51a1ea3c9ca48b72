/*
 * Applies the saved night mode, then shows SettingsFragment2 under a toolbar titled Settings with
 * an up indicator. Back presses finish through ActivityCompat, and Companion builds the launching
 * intent.
 */
package com.mivalix.trafmon.england.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.mivalix.trafmon.england.App;
import com.mivalix.trafmon.england.R;

import app.map.SettingsFragment2;
import app.util.AppUtils;

public final class SettingsActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAfterTransition lets a return transition play, where the platform supports one,
        // before the activity finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int mode = AppUtils.Companion.getPreference(App.Companion.getInstance(),
                "trafmonPrefs", "prefNightModeIdx", 0);
        // The saved index selects an entry of dark_theme_values, which is parsed as a night-mode
        // constant and applied before super.onCreate.
        String nightMode = getResources().getStringArray(R.array.dark_theme_values)[mode];
        AppCompatDelegate.setDefaultNightMode(Integer.parseInt(nightMode));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout. Without it, any action bar supplied by the theme
        // is configured instead, and the null checks below skip both steps when there is none.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Settings");
        }

        // A new SettingsFragment2 replaces the container's content on every onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment2()).commit();
    }

    public static final class Companion {

        private Companion() {
        }

        public static Intent createIntent(Context context) {
            // NEW_TASK lets callers start the screen from a non-activity context.
            return new Intent(context, SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
