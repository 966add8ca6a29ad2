/*
 * Runs a sleep countdown as a started service. An intent carrying the start action and an
 * alarmTime extra in seconds replaces any running CountDownTimer with a new one. Each one-second
 * tick stores the remaining milliseconds in the public static countDown field. When the countdown
 * finishes, the service broadcasts a stop-service action and stops PlayerAudioService if it is
 * running. Unbinding, destruction and task removal all go through release, which cancels the timer
 * and resets the timer preferences.
 */
package com.valrira.mp3player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;

public class TimerService extends Service {
    /**
     * Holds the remaining milliseconds as of the last tick. Neither release nor onFinish resets
     * it, so it keeps its last tick value after the timer ends.
     */
    public static long countDown;
    /**
     * Static and shared: a new start command cancels whatever timer is stored here before
     * replacing it, and onFinish and release set it back to null.
     */
    public static CountDownTimer countDownTimer = null;
    private PrefersUtil prefersUtil;
    private Context mContext = null;

    @Override
    public void onCreate() {
        mContext = this;
        prefersUtil = PrefersUtil.getInstance();
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        // With START_NOT_STICKY, the system does not recreate this service with a null intent
        // after its process is killed, so a countdown is not resumed that way.
        return START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        // Defaults to 60 seconds when the intent has no alarmTime extra. It is read before the
        // action check, although only the start action uses it.
        int seconds = intent.getIntExtra("alarmTime", 60);
        if (intent.getAction().equals("com.dx.mixplay.action.startforeground")) {
            // Cancelling the old timer first keeps at most one countdown running when the start
            // action arrives again.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // seconds * 1000 is int arithmetic. For example, 90 gives 90000 ms with a tick every
            // 1000 ms. Values above 2147483 wrap before being widened to long.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("countdown", "seconds remaining: " + millisUntilFinished / 1000);
                    countDown = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    // The stop broadcast goes out first. PlayerAudioService is then stopped only
                    // when Utils reports it as running.
                    sendStopService();
                    if (Utils.checkServiceRunning(PlayerAudioService.class, mContext)) {
                        Intent serviceIntent = new Intent(mContext, PlayerAudioService.class);
                        mContext.stopService(serviceIntent);
                    }
                    // Clearing the field means a later release or start command finds no finished
                    // timer to cancel.
                    countDownTimer = null;
                }
            }.start();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        release();
        stopForeground(true);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        release();
        stopForeground(true);
    }

    private void sendStopService() {
        Intent pauseIntent = new Intent();
        pauseIntent.setAction("com.dx.mixplay.action.stop.service");
        sendBroadcast(pauseIntent);
    }

    /**
     * Called on unbind, destroy and task removal. It cancels and clears the countdown and clears
     * the timer flags in preferences.
     */
    private void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer preference flags are reset even when no countdown was active.
        prefersUtil.setIsTimer(false);
        prefersUtil.setIndexTimer("");
    }
}
