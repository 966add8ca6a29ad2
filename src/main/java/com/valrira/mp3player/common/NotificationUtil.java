/*
 * Wraps a Context to build notifications on one shared channel. The constructor creates that
 * channel on Android O and later, with low importance, no sound or vibration, green lights and
 * private lock-screen visibility. The builder methods then attach CHANNEL_ID. The plain
 * Notification builders return null below O, while the NotificationCompat variants do not check
 * the version.
 */
package com.valrira.mp3player.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtil extends ContextWrapper {
    /**
     * Fetched lazily by getManager and reused afterwards.
     */
    private NotificationManager mManager;
    public static final String CHANNEL_ID = "com.dx.mixplayer.trap";
    public static final String CHANNEL_NAME = "com.dx.mixplayer.android";

    public NotificationUtil(Context base) {
        super(base);
        createNotification();
    }

    public void createNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel exists, calling this again with the same id does not change its
            // importance, sound or vibration.
            NotificationChannel nChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            nChannel.enableLights(true);
            nChannel.setSound(null, null);
            nChannel.setVibrationPattern(new long[]{0});
            nChannel.setLightColor(Color.GREEN);
            nChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(nChannel);
        }
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Callers must handle null below Android O, where Notification.Builder has no channel-id
     * constructor.
     */
    public Notification.Builder builderChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(this, CHANNEL_ID);
        }
        return null;
    }

    public NotificationCompat.Builder builder() {
        // On versions before O, NotificationCompat ignores the channel id.
        return new NotificationCompat.Builder(this, CHANNEL_ID);
    }

    /**
     * Returns null below O, like builderChannel.
     */
    public Notification.Action builderChannelAction(int icon, CharSequence title, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Action.Builder(icon, title, intent).build();
        }
        return null;
    }

    public NotificationCompat.Action builderAction(int icon, CharSequence title, PendingIntent intent) {
        return new NotificationCompat.Action.Builder(icon, title, intent).build();
    }
}
