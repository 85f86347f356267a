package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, a crash-report service that is not served here: it keeps the
 * one call the app makes, log(String), and writes the message to the device log instead of
 * sending it to a server.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.w("Crashlytics", String.valueOf(message));
    }
}
