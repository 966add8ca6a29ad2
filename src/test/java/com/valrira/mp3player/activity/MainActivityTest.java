/*
 * Tests MainActivity's startup states and navigation. These cover the storage-permission screens
 * and the permission type they store, the rate dialog driven by the stored launch count, and the
 * bottom tabs, search, settings and back handling. Each test resets AppHost and starts the
 * activity through relaunch. relaunch clears the recorded started activities and dialogs and sets
 * the network offline, so each check sees only what that start did. The shown helper finds
 * fragments by their simple class name as tag and treats a hidden fragment as absent.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.fragment.FragmentAudio;
import com.valrira.mp3player.fragment.FragmentPlaylist;
import com.valrira.mp3player.fragment.FragmentSearch;
import com.valrira.mp3player.fragment.FragmentSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Jobs 2 (storage-permission screens), 30 (rate-app dialog at the counted launch) and 31
 * (bottom tabs, search and settings screens, back handling and exit).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The only permission these tests request and answer.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void firstRunPermissionScreenAllowGrantedOpensLibrary() throws Exception {
        MainActivity main = firstLaunch();
        assertTrue(main.findViewById(R.id.btnAllowPermissions).isShown());
        assertEquals("MP3 Player", main.titleToolbar.getText().toString());
        // The tabs are disabled.
        tab(main, 1).performClick();
        assertNull(shown(main, FragmentPlaylist.class));

        main.findViewById(R.id.btnAllowPermissions).performClick();
        assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the request makes the activity switch from the permission screen to the
        // library.
        AppHost.answerPermissionRequest(main, true);

        assertNotNull(shown(main, FragmentAudio.class));
        assertEquals("Music", main.titleToolbar.getText().toString());
        ViewGroup tracks = main.findViewById(R.id.rcvTracks);
        AppHost.settleUntil(() -> tracks.isShown() && tracks.getChildCount() > 0);
        // The text comes from the sample media, so the library has scanned the installed files.
        assertTrue(AppHost.visibleTexts(main.getWindow().getDecorView()).contains("blue hour"));
    }

    @Test
    public void refusedOnceStoresTypeOneAndKeepsThePermissionScreenOnNextStart() throws Exception {
        MainActivity main = firstLaunch();
        // With the rationale flag true, a refusal counts as a refusal that can still be asked
        // again, stored as type 1.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        main.findViewById(R.id.btnAllowPermissions).performClick();
        AppHost.answerPermissionRequest(main, false);

        assertEquals(1, PrefersUtil.getInstance().getTypePermission());
        assertTrue(main.findViewById(R.id.btnAllowPermissions).isShown());

        MainActivity next = relaunch();
        // The stored type keeps the permission screen on the next start, without opening the
        // library.
        assertTrue(next.findViewById(R.id.btnAllowPermissions).isShown());
        assertNull(shown(next, FragmentAudio.class));
    }

    @Test
    public void refusedForGoodShowsDeniedScreenOpeningAppSettingsAlsoOnNextStart() throws Exception {
        MainActivity main = firstLaunch();
        // With the rationale flag false, a refusal counts as permanent, stored as type 2, and the
        // denied screen replaces the allow button.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        main.findViewById(R.id.btnAllowPermissions).performClick();
        AppHost.answerPermissionRequest(main, false);

        assertEquals(2, PrefersUtil.getInstance().getTypePermission());
        View openSettings = main.findViewById(R.id.btnOpenSettingPermissions);
        assertTrue(openSettings.isShown());
        openSettings.performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must name this app's package so that it opens this app's own details
        // page.
        assertEquals(Uri.parse("package:com.valrira.mp3player"), settings.getData());

        MainActivity next = relaunch();
        assertTrue(next.findViewById(R.id.btnOpenSettingPermissions).isShown());
        // A null result means the allow button is not in the layout at all, not merely hidden.
        assertNull(next.findViewById(R.id.btnAllowPermissions));
    }

    @Test
    public void rateDialogAtFifthCountedLaunchCloseCountsAgainFromOneRateOpensUpdateUrl() throws Exception {
        AppHost.startMain();
        // A fresh start shows no dialog. The update URL is read now so the rate intent can be
        // compared with it later.
        assertNull(ShadowDialog.getLatestDialog());
        String updateUrl = PrefersUtil.getInstance().getUpdateUrl();

        // A stored count of 5 makes the next start show the rate dialog.
        PrefersUtil.getInstance().setAppLaunch(5);
        relaunch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog resets the count to 1.
        assertEquals(1, PrefersUtil.getInstance().getAppLaunch());

        // The four starts after closing show no dialog, and the fifth shows it again.
        for (int launch = 1; launch <= 4; launch++) {
            relaunch();
            assertNull("no dialog at launch " + launch, ShadowDialog.getLatestDialog());
        }
        MainActivity main = relaunch();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRateApp).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(updateUrl), rate.getData());
        // Rating both opens the update URL and dismisses the dialog.
        assertFalse(dialog.isShowing());

        relaunch();
        // After rating, the next start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsSearchAndSettingsReturnToTheTabAndBackTwiceOnLibraryExits() throws Exception {
        MainActivity main = AppHost.startMain();
        assertNotNull(shown(main, FragmentAudio.class));

        tab(main, 1).performClick();
        AppHost.settle();
        assertNotNull(shown(main, FragmentPlaylist.class));
        assertEquals("Playlist", main.titleToolbar.getText().toString());
        // Back on the Playlist tab goes to the Library tab.
        main.onBackPressed();
        assertNotNull(shown(main, FragmentAudio.class));
        // Back from the Playlist tab also moves the bottom bar's selection to the first item.
        assertEquals(0, main.bottomNavigation.getCurrentItem());

        main.btnSearch.performClick();
        AppHost.settle();
        assertNotNull(shown(main, FragmentSearch.class));
        main.onBackPressed();
        assertNotNull(shown(main, FragmentAudio.class));

        main.btnMore.performClick();
        AppHost.settle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_main_setting));
        assertNotNull(shown(main, FragmentSetting.class));
        assertEquals("Settings", main.titleToolbar.getText().toString());
        // The toolbar's back leaves settings for the library and restores its title.
        main.btnBack.performClick();
        AppHost.settle();
        assertNotNull(shown(main, FragmentAudio.class));
        assertEquals("Music", main.titleToolbar.getText().toString());

        main.onBackPressed();
        // The first back on the library only shows the toast, and the second back within the
        // allowed time finishes the activity.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The first start with the sample media, offline, stopping on the permission screen.
     */
    private static MainActivity firstLaunch() throws Exception {
        // Media is installed before the first start, so granting permission has tracks to show.
        AppHost.installMedia(new File(AppHost.SAMPLE, "music"));
        return relaunch();
    }

    /**
     * Starts the app again, offline, forgetting the activities started and dialogs shown before, so
     * that what is found is what this start did.
     */
    private static MainActivity relaunch() {
        // Drains the queue, so the next getNextStartedActivity returns only activities started
        // after this launch.
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) {
            // drop
        }
        ShadowDialog.reset();
        // A null active network makes the start run offline.
        shadowOf(AppHost.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return (MainActivity) AppHost.launch();
    }

    private static View tab(MainActivity main, int position) {
        // The bottom bar's first child holds the tab item views in order, so position 1 is the
        // Playlist tab.
        return ((ViewGroup) main.bottomNavigation.getChildAt(0)).getChildAt(position);
    }

    private static Fragment shown(MainActivity main, Class<? extends Fragment> cls) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
        // Returns null both when no fragment has the tag and when it is added but not visible.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }
}
