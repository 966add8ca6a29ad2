/*
 * Robolectric tests that drive the settings screen of MainActivity, opened through the toolbar's
 * overflow menu, and check what its controls store, start and change on disk. openSettings opens
 * the screen and empties the queue of started activities, so each test reads only the intents its
 * own clicks start. The playback switches are read back through PrefersUtil. Share, rate and
 * feedback are read back as started intents and the toast. The hidden-folder switches are checked
 * by the files they rename on external storage and by the media scan broadcast that scanRequested
 * looks for.
 */
package com.valrira.mp3player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.common.PrefersUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Job 29, settings (main menu → setting): hidden-folder switches, playback switches, share app,
 * rate, feedback mail and the version text.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {

    /**
     * The share text must end with this value and the rate intent must open exactly it.
     */
    private static final String UPDATE_URL = "http://127.0.0.1:18080/app";

    @Before
    public void setUp() throws Exception {
        // Each test starts from AppHost's reset state; the switch test's expected values assume
        // each switch is still at its default.
        AppHost.reset();
    }

    @Test
    public void settingsStorePlaybackSwitchesAndOpenShareRateAndFeedback() throws Exception {
        MainActivity main = openSettings();
        assertEquals(main.getString(R.string.setting_about_version, "1.0.4"),
                ((TextView) main.findViewById(R.id.tvVersion)).getText().toString());

        // Auto-play-next starts on, the others off; each tap is stored.
        int[] switches = {R.id.switchRememberBrightness, R.id.switchRememberAspect, R.id.switchAutoNext,
                R.id.switchResume, R.id.switchRememberBackgroundPlay};
        // Each switch is clicked exactly once, so each stored value is the opposite of its
        // default: auto-play-next goes from true to false, the other four from false to true.
        for (int id : switches) {
            main.findViewById(id).performClick();
        }
        PrefersUtil prefs = PrefersUtil.getInstance();
        assertTrue(prefs.getRememberBrightness());
        assertTrue(prefs.getRememberAspect());
        assertFalse(prefs.getRememberAutoPlayNext());
        assertTrue(prefs.getRememberResume());
        assertTrue(prefs.getRememberBackgroundPlay());

        main.findViewById(R.id.btnShareApp).performClick();
        // getNextStartedActivity hands back started intents oldest first; openSettings emptied the
        // queue, so the share chooser is the first one here.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that is where the share
        // text is.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // endsWith is used because the share text has other words before the value.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(UPDATE_URL));

        main.findViewById(R.id.btnVoteApp).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(UPDATE_URL, rate.getDataString());

        // No mail app on the device: the toast.
        shadowOf(AppHost.app()).checkActivities(true);
        // With activity checks on, an intent that no activity resolves is not recorded as started,
        // so the null below shows no mail intent went out and the toast was shown.
        main.findViewById(R.id.btnFeedBack).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.setting_about_feedback_notification), ShadowToast.getTextOfLatestToast());

        // With a mail app, the mail is addressed to it.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // The filter matches the feedback intent: action SENDTO, default category, mailto scheme.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // The activity is registered first, so the filter has an activity to attach to; once both
        // are in place the second click resolves.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, filter);
        main.findViewById(R.id.btnFeedBack).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // The data is a bare mailto: with no recipient; the recipient travels in EXTRA_EMAIL.
        assertEquals("mailto:", feedback.getDataString());
        assertEquals("feedback@player.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void hiddenFolderSwitchesRenameNomediaMarkersAndRescan() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File deep = new File(root, "Music/Hidden");
        // mkdirs creates both Music and Hidden; one marker sits at the storage root and one two
        // levels down, so the two switches can be told apart by which marker they touch.
        assertTrue(deep.mkdirs());
        assertTrue(new File(root, ".nomedia").createNewFile());
        assertTrue(new File(deep, ".nomedia").createNewFile());
        MainActivity main = openSettings();

        // No-media: only the markers right under a storage root.
        main.findViewById(R.id.switchCompatNoMedia).performClick();
        // The scan is asked for once all markers are renamed; the task's end then runs on the main
        // thread, before the next switch shows its dialog.
        AppHost.settleUntil(() -> scanRequested() && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        AppHost.settle();
        // The root marker now goes by DXPlayer and the one in Music/Hidden is untouched.
        assertTrue(new File(root, "DXPlayer").exists());
        assertFalse(new File(root, ".nomedia").exists());
        assertTrue(new File(deep, ".nomedia").exists());
        assertTrue(PrefersUtil.getInstance().getShowHiddenFolder());

        // Dotted folders: every marker below the roots, with the scanning dialog meanwhile.
        shadowOf(AppHost.app()).clearBroadcastIntents();
        // Broadcasts were cleared just before, so a scan found at the end of this step can only
        // come from this switch.
        main.findViewById(R.id.switchCompatScanDot).performClick();
        // The dialog is checked before any settle, so it must appear synchronously on the click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog closing marks the end of the work, and the deep DXPlayer shows the rename
        // reached below the root.
        AppHost.settleUntil(() -> new File(deep, "DXPlayer").exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(deep, ".nomedia").exists());
        assertTrue(PrefersUtil.getInstance().getShowHiddenFolderDot());
        assertTrue(scanRequested());

        // Turned off: the markers come back, at every depth.
        main.findViewById(R.id.switchCompatScanDot).performClick();
        AppHost.settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new File(deep, ".nomedia").exists());
        assertTrue(new File(root, ".nomedia").exists());
        // Both DXPlayer folders are gone, so turning the switch off renames them back rather than
        // creating fresh markers.
        assertFalse(new File(deep, "DXPlayer").exists());
        assertFalse(new File(root, "DXPlayer").exists());
        assertFalse(PrefersUtil.getInstance().getShowHiddenFolderDot());
    }

    @Test
    public void hiddenFolderScanEndsWhenTheAppIsClosedMeanwhile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        assertTrue(new File(root, ".nomedia").createNewFile());
        // A MainActivity is then built through its own controller, so the test can pause, stop and
        // destroy it.
        AppHost.startMain();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        openSettings(app.get());
        // The task waits behind this one until the app is closed.
        CountDownLatch closed = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time, so this blocking runnable holds back any
        // AsyncTask the click queues until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                // An interrupt while waiting fails the test instead of letting the queued task run
                // early.
                throw new AssertionError(e);
            }
        });
        app.get().findViewById(R.id.switchCompatNoMedia).performClick();
        // The activity is destroyed before the latch opens, so the queued task starts with its
        // screen already gone.
        app.pause().stop().destroy();
        closed.countDown();

        // The rename and the scan must still complete after the screen has closed.
        AppHost.settleUntil(() -> scanRequested() && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        AppHost.settle();
        assertTrue(new File(root, "DXPlayer").exists());
    }

    private static MainActivity openSettings() throws Exception {
        return openSettings(AppHost.startMain());
    }

    private static MainActivity openSettings(MainActivity main) {
        // btnMore is searched inside appbarLayout because track rows have a view with the same id.
        main.findViewById(R.id.appbarLayout).findViewById(R.id.btnMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the settings item, as a tap on that
        // item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_main_setting));
        AppHost.settle();
        // The version text being shown confirms the settings screen is on top.
        assertTrue(main.findViewById(R.id.tvVersion).isShown());
        // Drops what the start opened (the permission request).
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    private static boolean scanRequested() {
        // A copy: the app's worker thread may add to the list meanwhile.
        for (Intent intent : new ArrayList<>(shadowOf(AppHost.app()).getBroadcastIntents())) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
                    && intent.getDataString().equals("file://" + Environment.getExternalStorageDirectory())) {
                return true;
            }
        }
        return false;
    }
}
