/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics). An analytics service is not part
 * of this rebuild, so nothing is sent anywhere: each event is written to the Android log instead.
 * Only what the app's tracking/EventTracking calls is here.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * One shared instance; logEvent writes the event name and its parameters to android.util.Log.
 */
public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, text.toString());
    }

    /**
     * Names of event parameters.
     */
    public static class Param {
        public static final String ITEM_ID = "item_id";
    }
}
