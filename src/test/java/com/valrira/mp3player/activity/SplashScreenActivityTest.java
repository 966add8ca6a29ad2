/*
 * Robolectric tests run the splash against config files and a local HTTP server and check the
 * activity it leads to and the settings it stores. settings() writes a copy of the sample
 * config.json with fixed ad values plus a chosen update_build and update_force, and
 * AppHost.launchWith or launch runs the splash and returns the next activity. Build 4 opens the
 * main screen, build 5 shows an update prompt whose cancel button is hidden when update_force is
 * 1, and a dropped connection, an HTTP error, a missing key or no network all lead to the main
 * screen.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.common.PrefersUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 1: the splash asks the config server, stores the settings and picks the next screen
 * (update prompt, main screen, or the main screen when offline or the server fails).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Puts the sample music in place before each launch.
        AppHost.installMedia(new File(AppHost.SAMPLE, "music"));
    }

    @Test
    public void serverBuildEqualToAppStoresSettingsAndOpensMain() throws Exception {
        // Build 4 with update_force 0 must go straight to the main screen.
        File settings = settings(4, 0);
        Activity next = AppHost.launchWith(settings);

        assertTrue(next instanceof MainActivity);
        PrefersUtil prefers = PrefersUtil.getInstance();
        assertEquals("on", prefers.getActiveAds());
        assertEquals("unit-interstitial", prefers.getAdsInterstitial());
        assertEquals("unit-banner", prefers.getAdsBanner());
        assertEquals("unit-open", prefers.getAdsAppOpen());
        assertEquals(7, prefers.getAdsTime());
        // The update URL is stored even though no prompt is shown.
        assertEquals("http://127.0.0.1:18080/new", prefers.getUpdateUrl());
    }

    @Test
    public void forcedUpdatePromptOffersOnlyYesWhichOpensUpdateUrl() throws Exception {
        Activity splash = AppHost.launchWith(settings(5, 1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced update leaves the user no way to skip: cancel is not visible.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:18080/new"), browser.getData());
        // Only the browser is started, not the main screen, and the splash finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        // The settings are stored before the prompt.
        assertEquals("on", PrefersUtil.getInstance().getActiveAds());
    }

    @Test
    public void optionalUpdatePromptCancelOpensMain() throws Exception {
        Activity splash = AppHost.launchWith(settings(5, 0));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling an optional update continues to the main screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverDroppingTheRequestHttpErrorSettingsLackingAKeyOrOfflineOpensMain() throws Exception {
        // The server first drops the connection without an answer, then answers with an HTTP error.
        int[] requests = {0};
        // Bound to the port from base_url so the app's request reaches this server.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        failing.createContext("/", exchange -> {
            // requests[0]++ compares the old count, so the first request gets no response headers
            // and the connection just closes, and the second gets a 500 with no body (-1).
            if (requests[0]++ > 0) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        failing.start();
        try {
            assertTrue(AppHost.launch() instanceof MainActivity);
            assertTrue(AppHost.launch() instanceof MainActivity);
        } finally {
            failing.stop(0);
        }
        // Each of the two launches made exactly one request.
        assertEquals(2, requests[0]);

        // Settings lacking a key.
        File lacking = settings(4, 0);
        // Renaming update_message to message leaves the settings without a key they need.
        Files.write(lacking.toPath(), new String(Files.readAllBytes(lacking.toPath()), StandardCharsets.UTF_8)
                .replace("update_message", "message").getBytes(StandardCharsets.UTF_8));
        assertTrue(AppHost.launchWith(lacking) instanceof MainActivity);

        // Offline: no active network, nothing is asked.
        shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(AppHost.launch() instanceof MainActivity);
        // Nothing was stored from a server.
        assertEquals("", PrefersUtil.getInstance().getUpdateUrl());
    }

    private static int port() {
        // The test server must listen on the same port as the app's base_url.
        return Uri.parse(AppHost.app().getString(R.string.base_url)).getPort();
    }

    /**
     * The sample settings with other ad values, the given server build and update_force.
     */
    private static File settings(int build, int force) throws Exception {
        // Starts from the sample settings so every key not overwritten below keeps its sample
        // value.
        String sample = new String(Files.readAllBytes(new File(AppHost.SAMPLE, "config.json").toPath()),
                StandardCharsets.UTF_8);
        JSONObject json = new JSONObject(sample);
        JSONObject data = json.getJSONObject("data");
        data.put("ads_status", "on");
        data.put("ads_interstitial", "unit-interstitial");
        data.put("ads_banner", "unit-banner");
        data.put("ads_app_open", "unit-open");
        data.put("ads_time_interstitial", 7);
        data.put("update_url", "http://127.0.0.1:18080/new");
        data.put("update_build", build);
        data.put("update_force", force);
        // The temp file is deleted when the JVM exits.
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
