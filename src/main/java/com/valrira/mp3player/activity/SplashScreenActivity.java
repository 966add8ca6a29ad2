/*
 * Shows a splash screen that either fetches remote settings or, when offline, moves on to
 * MainActivity. When a network is present, the presenter is handed a key and reports back through
 * configSuccess or configError. configSuccess parses the JSON reply, saves the ad settings and
 * update URL in PrefersUtil, and compares the remote build number with the installed version code.
 * A newer build brings up an update dialog; otherwise MainActivity opens after a delay. Every path
 * ends by starting another activity and finishing this one, passing isNetworkConnected so
 * MainActivity knows whether settings were loaded.
 */
package com.valrira.mp3player.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.presenter.ActivitySplashScreenPresenter;
import com.valrira.mp3player.presenterImpl.ActivitySplashScreenImpl;
import com.valrira.mp3player.view.SplashScreenView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SplashScreenView so the presenter can call back into configSuccess and configError.
 */
public class SplashScreenActivity extends AppCompatActivity implements SplashScreenView {
    private ActivitySplashScreenPresenter presenter;
    PrefersUtil prefersUtil;
    //time to wait
    private static int SPLASH_TIME_OUT = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUiWithTheme();
        // init must run before config, because config calls the presenter and the callbacks write
        // through prefersUtil.
        init();
        config();
    }

    private void initUiWithTheme() {

    }

    private void init() {
        // This activity is passed as both the context and the view that receives the presenter's
        // callbacks.
        presenter = new ActivitySplashScreenImpl(this, this);
        // A shared singleton, so values saved here are visible to other screens that read
        // PrefersUtil.
        prefersUtil = PrefersUtil.getInstance();
    }

    private void config() {
        // Offline, no request is made: after 1.5 seconds MainActivity opens with
        // isNetworkConnected false, the same extra that configError sends.
        if (Utils.isNetworkConnected(this)) {
            presenter.config("YOUR_APP_KEY");
        } else {
            // The Handler is made on the main thread during onCreate, so the delayed run()
            // executes on the UI thread where starting an activity is allowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                    intent.putExtra("isNetworkConnected", false);
                    startActivity(intent);
                    finish();
                }
            }, 1500L);
        }
    }

    /**
     * Every key read here is required. A missing or mistyped field throws JSONException, which is
     * logged, and the app goes on as after a failed request.
     */
    @Override
    public void configSuccess(String response) {
        try {
            JSONObject settingData = new JSONObject(response);
            JSONObject data = settingData.getJSONObject("data");
            String ads_status = data.getString("ads_status");
            String ads_interstitial = data.getString("ads_interstitial");
            String ads_banner = data.getString("ads_banner");
            String ads_app_open = data.getString("ads_app_open");
            int ads_time_interstitial = data.getInt("ads_time_interstitial");
            int update_build = data.getInt("update_build");
            int update_force = data.getInt("update_force");
            String update_url = data.getString("update_url");
            // The value is thrown away, but a missing update_title key still throws and sends the
            // flow to configError.
            data.getString("update_title");
            String update_message = data.getString("update_message");

            // Settings are saved before the version check, so they persist whether or not the
            // update dialog appears.
            prefersUtil.setActiveAds(ads_status);
            prefersUtil.setAdsInterstitial(ads_interstitial);
            prefersUtil.setAdsBanner(ads_banner);
            prefersUtil.setAdsAppOpen(ads_app_open);
            prefersUtil.setAdsTime(ads_time_interstitial);
            prefersUtil.setUpdateUrl(update_url);
            // For example, update_build 12 against an installed version code 10 shows the dialog,
            // while 10 against 10 takes the delayed path.
            if (update_build > Utils.getAppVersionCode(this)) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                //Yes button clicked
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(update_url));
                                startActivity(browserIntent);
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                                intent.putExtra("isNetworkConnected", true);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                };
                // With update_force 0 the user may choose Cancel and go on to MainActivity; any
                // other value offers only Yes, which leaves for the update URL.
                if (update_force == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Not cancelable, so the back button or an outside tap cannot close the
                    // dialog; only a button click moves on.
                    builder.setCancelable(false);
                    builder.setMessage(update_message)
                            .setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("Cancel", dialogClickListener).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(update_message)
                            .setPositiveButton("Yes", dialogClickListener).show();
                }
            } else {
                // No update needed: MainActivity opens after SPLASH_TIME_OUT, 3000 ms, and is told
                // the network was available.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        intent.putExtra("isNetworkConnected", true);
                        startActivity(intent);
                        finish();
                    }
                }, SPLASH_TIME_OUT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply is handled the same way as a failed request, so the user still
            // reaches MainActivity.
            configError();
        }
    }

    @Override
    public void configError() {
        Intent intent = new Intent(this, MainActivity.class);
        // False here even though a network may exist, because no settings were loaded.
        intent.putExtra("isNetworkConnected", false);
        startActivity(intent);
        finish();
    }
}
