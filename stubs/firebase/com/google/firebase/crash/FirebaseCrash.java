package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crash Reporting, which no registry here serves. It keeps the one member
 * the app calls and writes the message to the Android log instead of a crash-reporting service.
 */
public class FirebaseCrash {

    public static void log(String message) {
        Log.i("FirebaseCrash", String.valueOf(message));
    }
}
