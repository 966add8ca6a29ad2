/*
 * Logs an event with the given name to Firebase Analytics, attaching a bundle whose ITEM_ID
 * parameter is the fixed string "1".
 */
package com.valrira.mp3player.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventTracking {

    public static void startTracking(Context context, String eventName) {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
