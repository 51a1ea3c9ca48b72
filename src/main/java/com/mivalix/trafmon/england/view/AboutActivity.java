/*
 * Applies the saved night mode, then hosts SettingsFragment under an up-enabled toolbar. The up
 * button returns through onBackPressed, and Companion builds the launching intent.
 */
package com.mivalix.trafmon.england.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.mivalix.trafmon.england.App;
import com.mivalix.trafmon.england.R;

import app.map.SettingsFragment;
import app.util.AppUtils;

/**
 * Shows SettingsFragment below a toolbar titled "About and Feedback" that has an up button.
 */
public final class AboutActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The stored value indexes dark_theme_values, and that entry is parsed as a night-mode
        // constant. Index 0 is used when nothing is saved. It runs before super.onCreate so the
        // mode applies as the activity is created.
        int mode = AppUtils.Companion.getPreference(App.Companion.getInstance(),
                "trafmonPrefs", "prefNightModeIdx", 0);
        String nightMode = getResources().getStringArray(R.array.dark_theme_values)[mode];
        AppCompatDelegate.setDefaultNightMode(Integer.parseInt(nightMode));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("About and Feedback");
        }

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // replace puts a new fragment in the container on every onCreate, including after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button. Any other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public static Intent createIntent(Context context) {
            // The second setFlags overwrites the first, leaving only NEW_TASK, so the intent can
            // be started from a non-activity context.
            return new Intent(context, AboutActivity.class).setFlags(0).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
