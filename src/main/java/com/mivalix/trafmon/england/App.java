/*
 * Keeps the running Application object in a static field so code without a Context can reach it
 * through Companion.getInstance.
 */
package com.mivalix.trafmon.england;

import android.app.Application;

import kotlin.UninitializedPropertyAccessException;

public final class App extends Application {

    private static App instance;

    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance works only after the application's onCreate has run.
        instance = this;
    }

    public static final class Companion {

        private Companion() {
        }

        public static App getInstance() {
            // An earlier call throws Kotlin's UninitializedPropertyAccessException instead of
            // returning null.
            if (instance == null) {
                throw new UninitializedPropertyAccessException("lateinit property instance has not been initialized");
            }
            return instance;
        }
    }
}
