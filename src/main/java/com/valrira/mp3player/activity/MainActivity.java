/*
 * Runs the player's main screen. It keeps one fragment container whose content, toolbar buttons,
 * bottom tabs and margins change together between the music library, playlists, a folder's or
 * playlist's tracks, search, settings and two storage-permission screens. Every switch goes
 * through handleTabChange, which stores the screen type (permission screens excepted) and calls
 * setupUI(type) for visibility and margins. It then calls setupTab, which titles the toolbar and
 * uses changeFragment to hide the current primary fragment and show a cached one by tag or add the
 * new one. Fragments drive it through CallBackListener and FragmentSearchListener callbacks and
 * EventBus tags, while a status broadcast receiver and a "destroy_service" event re-apply the
 * container margins.
 */
package com.valrira.mp3player.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseActivity;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.PermissionsUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.fragment.FragmentAudio;
import com.valrira.mp3player.fragment.FragmentAudioFromFolder;
import com.valrira.mp3player.fragment.FragmentAudioFromPlaylist;
import com.valrira.mp3player.fragment.FragmentPermission;
import com.valrira.mp3player.fragment.FragmentPermissionPermanentlyDenied;
import com.valrira.mp3player.fragment.FragmentPlaylist;
import com.valrira.mp3player.fragment.FragmentSearch;
import com.valrira.mp3player.fragment.FragmentSetting;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The two bottom tabs (position 0 library, position 1 playlists) are also the root screens that
 * every back path returns to.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, CallBackListener, FragmentSearch.FragmentSearchListener {

    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.btnSearch)
    ImageView btnSearch;
    @BindView(R.id.btnMore)
    ImageView btnMore;
    @BindView(R.id.viewBottomNavigation)
    RelativeLayout viewBottomNavigation;
    @BindView(R.id.viewContainer)
    RelativeLayout viewContainer;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.crossbar)
    View crossbar;
    @BindView(R.id.btnTheme)
    ImageView btnTheme;
    @BindView(R.id.playerBottomSheetAudio)
    LinearLayout playerBottomSheetAudio;
    @BindView(R.id.bottomSheetPlayQueue)
    LinearLayout bottomSheetPlayQueue;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation bottomNavigation;

    /**
     * Behavior of the play-queue sheet; both back paths hide it first whenever it is expanded,
     * before any screen change.
     */
    private BottomSheetBehavior sheetPlayQueue;
    /**
     * Armed by a back press on the library root and cleared by a delayed task 2000 ms later; a
     * press that reaches the exit branch while armed finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Rating dialog built in rateApp; kept as a field so its button listeners can dismiss it.
     */
    private Dialog mDialog;
    /**
     * Assigned in init; rateApp, handlerPermission, onResume and the receiver all read it, so it
     * is null until init runs.
     */
    private PrefersUtil prefersUtil;
    /**
     * Arguments for the playlist-contents screen, written by onCallBackCombinationPlaylist just
     * before switching; they stay set afterwards so onResume can rebuild the same screen.
     */
    private String playlistName;
    private Long playlistID;
    private String playlistArt;
    /**
     * Arguments for the folder-contents screen, written by onCallBackAudioFolder the same way and
     * read by handleTabChange.
     */
    private String folderPath;
    private String folderName;
    private String typeFrom;
    /**
     * Registered in init and unregistered in release.
     */
    private PlayerStatusReceiver playerStatusReceiver;

    /**
     * Screen-type keys: handleTabChange dispatches on them and stores all but the two permission
     * keys in preferences, where onResume and the receiver read them back.
     */
    private final String TYPE_AUDIO = "audio";
    private final String TYPE_PLAYLIST = "playlist";
    private final String TYPE_AUDIO_PLAYLIST = "audioPlaylist";
    private final String TYPE_AUDIO_FOLDER = "audioFolder";
    private final String TYPE_SEARCH = "search";
    private final String TYPE_SETTING = "setting";
    private final String TYPE_PERMISSION = "permission";
    private final String TYPE_PERMISSION_DENIED = "permissionDeny";


    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before init, which builds the sheet behavior from a bound view, and
        // before any call below touches the toolbar or tabs.
        ButterKnife.bind(this);
        // Registration lets the @Subscriber methods receive the "SelectedTheme", "storage",
        // "permissionStoragePermanentlyDenied" and "destroy_service" events; release unregisters.
        EventBus.getDefault().register(this);

        setupUI();
        // init must run before handlerPermission and rateApp, because both read prefersUtil, which
        // init assigns.
        init();
        initAhBottomNavigation();
        // Shows the first screen; initAhBottomNavigation only selects tab 0 before any listener is
        // attached, so nothing is shown until here.
        handlerPermission();
        rateApp();

    }


    private void setupUI() {

        Utils.showOnlyNavigationBar(this);
        // Pushes the app bar down by the status bar height; setMarginFrameLayout adds the same
        // height to the container's top margin so content starts below it.
        Utils.setMarginView(appbarLayout, Utils.getStatusBarHeight(this), 0, 0, 0);

    }

    // Counts app launches and shows the rating dialog on the fifth one
    private void rateApp() {

        // The stored count is read before it is incremented, so the dialog shows when the stored
        // value is 5. Close stores 1, so the dialog returns four launches later (reads 1, 2, 3, 4,
        // then 5); any other dismissal leaves the count climbing past 5, so the check does not
        // match again.
        int appLaunch = prefersUtil.getAppLaunch();
        prefersUtil.setAppLaunch(appLaunch + 1);
        Log.e("app_launch",appLaunch+"");
        if (appLaunch == 5) {
            mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.rate_app);
            // Starts from the dialog window's current attributes, then widens it to the full
            // width, wraps its height and centres it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            mDialog.getWindow().setAttributes(params);
            // A transparent window background leaves only the rate_app layout's own drawing
            // visible.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Button btnRateApp = mDialog.findViewById(R.id.btnRateApp);
            btnRateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL stored in preferences with whichever app handles ACTION_VIEW
                    // for it; the launch count is left as it is.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(prefersUtil.getUpdateUrl()));
                    startActivity(intent);

                    mDialog.dismiss();
                }
            });
            Button btnClose = mDialog.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefersUtil.setAppLaunch(1);
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
    }

    /**
     * The passed theme id is not read, because initUiWithTheme fetches the current id from
     * PrefersThemeUtil itself.
     */
    @Subscriber(tag = "SelectedTheme")
    private void onSelectedTheme(int selectedTheme) {

        initUiWithTheme();
    }

    /**
     * Re-skins the toolbar text, its icons, the container background and the tab bar background
     * from the current theme id; it runs on each "SelectedTheme" event.
     */
    @Override
    public void initUiWithTheme() {

        titleToolbar.setTextColor(ResourceManager.getColor(this, ColorManager.getColorTextToolbar(PrefersThemeUtil.getInstance().getThemeId())));
        btnSearch.setImageResource(ResourceManager.getDrawableIconSearch(PrefersThemeUtil.getInstance().getThemeId()));
        btnMore.setImageResource(ResourceManager.getDrawableIconSettingMore(PrefersThemeUtil.getInstance().getThemeId()));
        btnTheme.setImageResource(ResourceManager.getDrawableIconSettingTheme(PrefersThemeUtil.getInstance().getThemeId()));
        viewContainer.setBackgroundResource(ResourceManager.getDrawableViewContainer(PrefersThemeUtil.getInstance().getThemeId()));
        btnBack.setImageResource(ResourceManager.getDrawableIconToolbarBack(PrefersThemeUtil.getInstance().getThemeId()));
        bottomNavigation.setDefaultBackgroundColor(ColorManager.getColorBottomPlayerColor(PrefersThemeUtil.getInstance().getThemeId()));

    }

    private void init() {

        // Needs the bound play-queue view, so it depends on ButterKnife.bind having run.
        sheetPlayQueue = BottomSheetBehavior.from(bottomSheetPlayQueue);
        prefersUtil = PrefersUtil.getInstance();
        registerPlayerStatusReceiver();
    }

    /**
     * Adds the two tabs in order, so position 0 is the library and position 1 the playlists;
     * onBackPress, handleOnBackPress and onBackPressFragmentSearch map those positions back to
     * TYPE_AUDIO and TYPE_PLAYLIST.
     */
    private void initAhBottomNavigation() {

        AHBottomNavigationItem libraryItem = new AHBottomNavigationItem(getResources().getString(R.string.action_library), R.drawable.ic_bottom_library, R.color.colorTabDefault);
        AHBottomNavigationItem playlistItem = new AHBottomNavigationItem(getResources().getString(R.string.action_playlist), R.drawable.ic_bottom_playlist, R.color.colorTabDefault);

        bottomNavigation.addItem(libraryItem);
        bottomNavigation.addItem(playlistItem);
        bottomNavigation.setDefaultBackgroundColor(ColorManager.getColorBottomPlayerColor(PrefersThemeUtil.getInstance().getThemeId()));
        bottomNavigation.setAccentColor(ResourceManager.getColor(this, ColorManager.getColorBottomNavigationActiveColor(PrefersThemeUtil.getInstance().getThemeId())));
        bottomNavigation.setInactiveColor(ResourceManager.getColor(this, ColorManager.getColorBottomNavigationInactiveColor(PrefersThemeUtil.getInstance().getThemeId())));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // Selected before the listener is attached, so this selection opens no screen;
        // handlerPermission does that.
        bottomNavigation.setCurrentItem(0);


        // Returning true accepts the selection; tapping the already selected tab still calls
        // handleTabChange, which reshows the same cached fragment.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            switch (position) {
                case 0:
                    handleTabChange(TYPE_AUDIO);
                    break;
                case 1:
                    handleTabChange(TYPE_PLAYLIST);
                    break;
            }
            return true;
        });

    }


    /**
     * Called whenever storage access is known to be granted, so both tabs accept taps again.
     */
    private void enableClickNavigation() {
        bottomNavigation.enableItemAtPosition(0);
        bottomNavigation.enableItemAtPosition(1);
    }

    /**
     * Used while a permission screen is shown so the tabs cannot leave it; disabled tabs are drawn
     * in colorTabDefault.
     */
    private void disableClickNavigation() {
        bottomNavigation.disableItemAtPosition(0);
        bottomNavigation.disableItemAtPosition(1);
        bottomNavigation.setItemDisableColor(getResources().getColor(R.color.colorTabDefault));
    }

    private void handlerPermission() {

        // When getFirstRun is false, this branch sets it to true and shows the request screen
        // whatever the actual permission state, so it runs on one launch only.
        if (!prefersUtil.getFirstRun()) {

            prefersUtil.setFirstRun(true);
            disableClickNavigation();
            handleTabChange(TYPE_PERMISSION);

        } else {

            // Later launches branch on the real grant: if it is denied, stored type 1 shows the
            // request screen, type 2 the permanently-denied screen, and any other value switches
            // nothing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (prefersUtil.getTypePermission() == 1) {
                    disableClickNavigation();
                    handleTabChange(TYPE_PERMISSION);
                } else if (prefersUtil.getTypePermission() == 2) {
                    disableClickNavigation();
                    handleTabChange(TYPE_PERMISSION_DENIED);
                }


            } else {
                enableClickNavigation();
                handleTabChange(TYPE_AUDIO);
            }
        }


    }

    /**
     * Every case first lays out the chrome with setupUI(type), then titles the toolbar and swaps
     * the fragment with setupTab.
     */
    private void handleTabChange(String type) {

        // Permission screens are not stored, so onResume and the status receiver keep working from
        // the last content screen.
        if (!type.equals(TYPE_PERMISSION_DENIED) && !type.equals(TYPE_PERMISSION)) {
            prefersUtil.setFragmentType(type);
        }

        switch (type) {

            case TYPE_AUDIO:
                setupUI(type);
                // A new instance is built on every call, but changeFragment adds it only when no
                // fragment with this tag exists yet; otherwise the existing one is shown and the
                // new one dropped.
                setupTab(getResources().getString(R.string.action_music), false, FragmentAudio.newInstance("", ""), FragmentAudio.class.getSimpleName());
                break;
            case TYPE_PLAYLIST:
                setupUI(type);
                setupTab(getResources().getString(R.string.action_playlist), true, FragmentPlaylist.newInstance("", ""), FragmentPlaylist.class.getSimpleName());
                break;
            case TYPE_AUDIO_FOLDER:
                setupUI(type);
                setupTab(folderName, true, FragmentAudioFromFolder.newInstance(folderPath, folderName, typeFrom), FragmentAudioFromFolder.class.getSimpleName());
                break;
            case TYPE_SETTING:
                setupUI(type);
                setupTab(getResources().getString(R.string.action_setting), true, FragmentSetting.newInstance("", ""), FragmentSetting.class.getSimpleName());
                break;
            case TYPE_SEARCH:
                setupUI(type);
                // Passes the currently selected tab position, 0 or 1, to the search fragment.
                setupTab(getResources().getString(R.string.action_search), true, FragmentSearch.newInstance(bottomNavigation.getCurrentItem()), FragmentSearch.class.getSimpleName());
                break;

            case TYPE_AUDIO_PLAYLIST:
                setupUI(type);
                // Uses playlistID, playlistName and playlistArt as set by onCallBackCombinationPlaylist.
                setupTab(playlistName, true, FragmentAudioFromPlaylist.newInstance(playlistID, playlistName, playlistArt), FragmentAudioFromPlaylist.class.getSimpleName());
                break;

            case TYPE_PERMISSION:
                setupUI(type);
                setupTab(getResources().getString(R.string.app_name), true, FragmentPermission.newInstance("", ""), FragmentPermission.class.getSimpleName());
                break;
            case TYPE_PERMISSION_DENIED:
                setupUI(type);
                setupTab(getResources().getString(R.string.app_name), true, new FragmentPermissionPermanentlyDenied(), FragmentPermissionPermanentlyDenied.class.getSimpleName());
                break;

        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Tab screens keep the tab bar and use container margins of 50/50 dp, or 50/106 dp while the
     * player service runs. Pushed screens (settings, folder, playlist contents) hide the tabs and
     * use 50/0 or 50/50, and search hides the whole app bar and uses 0/0 or 0/50.
     */
    private void setupUI(String type) {

        switch (type) {

            // The library shows every toolbar button; the playlists case below differs only by
            // hiding search, theme and more.
            case TYPE_AUDIO:
                Utils.setMarginView(titleToolbar, 0, 0, 0, Utils.convertDPToPixels(this, 20));
                // The player sheet gets 50.3 dp in the slot that setMarginFrameLayout treats as
                // the bottom margin while the tab bar shows, and 0 where the tabs are hidden.
                Utils.setMarginView(playerBottomSheetAudio, 0, Utils.convertDPToPixels(this, 50.3f), 0, 0);
                setMarginFrameLayout(50, 50, 50, 106);
                appbarLayout.setVisibility(View.VISIBLE);
                titleToolbar.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                btnSearch.setVisibility(View.VISIBLE);
                btnTheme.setVisibility(View.VISIBLE);
                btnMore.setVisibility(View.VISIBLE);
                viewBottomNavigation.setVisibility(View.VISIBLE);
                break;
            case TYPE_PLAYLIST:
                Utils.setMarginView(titleToolbar, 0, 0, 0, Utils.convertDPToPixels(this, 20));
                Utils.setMarginView(playerBottomSheetAudio, 0, Utils.convertDPToPixels(this, 50.3f), 0, 0);
                setMarginFrameLayout(50, 50, 50, 106);
                appbarLayout.setVisibility(View.VISIBLE);
                titleToolbar.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                btnTheme.setVisibility(View.GONE);
                btnMore.setVisibility(View.GONE);
                viewBottomNavigation.setVisibility(View.VISIBLE);
                break;
            case TYPE_SETTING:
            case TYPE_AUDIO_FOLDER:
            case TYPE_AUDIO_PLAYLIST:
                Utils.setMarginView(titleToolbar, 0, 0, 0, Utils.convertDPToPixels(this, 5));
                Utils.setMarginView(playerBottomSheetAudio, 0, 0, 0, 0);
                setMarginFrameLayout(50, 0, 50, 50);
                appbarLayout.setVisibility(View.VISIBLE);
                titleToolbar.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                btnTheme.setVisibility(View.GONE);
                btnMore.setVisibility(View.GONE);
                viewBottomNavigation.setVisibility(View.GONE);
                break;
            case TYPE_SEARCH:
                Utils.setMarginView(titleToolbar, 0, 0, 0, Utils.convertDPToPixels(this, 5));
                Utils.setMarginView(playerBottomSheetAudio, 0, 0, 0, 0);
                setMarginFrameLayout(0, 0, 0, 50);
                appbarLayout.setVisibility(View.GONE);
                btnBack.setVisibility(View.VISIBLE);
                titleToolbar.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                btnTheme.setVisibility(View.GONE);
                btnMore.setVisibility(View.GONE);
                viewBottomNavigation.setVisibility(View.GONE);
                break;
            // The permission screens leave viewBottomNavigation's visibility as it was; the tabs
            // are only disabled, by disableClickNavigation.
            case TYPE_PERMISSION:
            case TYPE_PERMISSION_DENIED:

                Utils.setMarginView(titleToolbar, 0, 0, 0, Utils.convertDPToPixels(this, 20));
                Utils.setMarginView(playerBottomSheetAudio, 0, Utils.convertDPToPixels(this, 50.3f), 0, 0);
                setMarginFrameLayout(50, 0, 50, 50);
                appbarLayout.setVisibility(View.VISIBLE);
                titleToolbar.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                btnTheme.setVisibility(View.GONE);
                btnMore.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Titles the toolbar, then swaps the fragment; which toolbar buttons show was already decided
     * by setupUI.
     */
    private void setupTab(String title, boolean isShowBack, Fragment fragment, String tag) {

        titleToolbar.setText(title);
        changeFragment(fragment, tag);
    }

    /**
     * Fragments are hidden rather than removed, so each tag keeps one instance whose state
     * survives switches. For example, going from library to playlists hides FragmentAudio and adds
     * FragmentPlaylist; going back hides FragmentPlaylist and reshows the cached FragmentAudio.
     */
    private void changeFragment(Fragment targetFragment, String tag) {

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        // The primary navigation fragment is the one this method showed last time, so it is the
        // one to hide.
        Fragment fragment = fm.getPrimaryNavigationFragment();
        if (fragment != null)
            transaction.hide(fragment);

        Fragment findFragment = fm.findFragmentByTag(tag);
        if (findFragment == null)
            transaction.add(R.id.fragment_container, targetFragment, tag);
        else {
            // A reused fragment was hidden by an earlier call, so it is marked user-visible again
            // before being shown.
            findFragment.setUserVisibleHint(true);
            transaction.show(findFragment);
            targetFragment = findFragment;
        }
        // Every switch is added to the back stack, but onBackPressed does not call super, so the
        // back key does not pop these entries.
        transaction.addToBackStack(null);
        // Records the shown fragment so the next call knows which one to hide.
        transaction.setPrimaryNavigationFragment(targetFragment);
        transaction.setReorderingAllowed(true);
        transaction.commit();
        // Runs the transaction at once, so the isVisible checks in handleOnBackPress and later
        // findFragmentByTag calls see the new state right away.
        fm.executePendingTransactions();

    }

    @OnClick(R.id.btnTheme)
    void onSkin() {
        startActivity(new Intent(MainActivity.this, SkinActivity.class));
    }

    private void showMenu() {

        // Popup anchored to the more button; each item id maps to one menu handler, and returning
        // true marks the click as handled.
        PopupMenu popupMenu = new PopupMenu(this, btnMore);
        popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_main_equalizer:
                    menuEqualizer();
                    break;
                case R.id.menu_main_network_stream:
                    menuNetworkStream();
                    break;
                case R.id.menu_main_refresh:
                    menuRefresh();
                    break;
                case R.id.menu_main_select:
                    menuSelect();
                    break;
                case R.id.menu_main_setting:
                    menuSetting();
                    break;
                default:
                    break;

            }

            return true;
        });

        popupMenu.show();
    }

    private void menuEqualizer() {
        try {
            // Asks the system for an audio-effect control panel through an implicit intent; when
            // no app handles it, startActivityForResult throws and the catch shows equalizer_noti
            // instead.
            startActivityForResult(new Intent("android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL"), 666);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.equalizer_noti), Toast.LENGTH_SHORT).show();
        }
    }

    private void menuNetworkStream() {

    }

    private void menuSetting() {
        handleTabChange(TYPE_SETTING);
    }

    private void menuRefresh() {

    }

    private void menuSelect() {

    }

    @OnClick(R.id.btnMore)
    void showMenuMain() {

        showMenu();
    }



    @OnClick(R.id.btnSearch)
    void search() {
        handleTabChange(TYPE_SEARCH);
    }

    /**
     * Toolbar back button: returns to the root screen of whichever tab is selected.
     */
    @OnClick(R.id.btnBack)
    void onBackPress() {

        if (bottomNavigation.getCurrentItem() == 0) {
            handleTabChange(TYPE_AUDIO);
        } else if (bottomNavigation.getCurrentItem() == 1) {
            handleTabChange(TYPE_PLAYLIST);
        }
    }


    /**
     * A false value leaves the permission screen in place.
     */
    @Subscriber(tag = "storage")
    private void permissionStorage(boolean grant) {

        if (grant) {
            enableClickNavigation();
            handleTabChange(TYPE_AUDIO);
        }

    }

    /**
     * Switches to the permanently-denied screen and keeps the tabs disabled.
     */
    @Subscriber(tag = "permissionStoragePermanentlyDenied")
    private void permissionStoragePermanentlyDenied(boolean denied) {

        if (denied) {
            disableClickNavigation();
            handleTabChange(TYPE_PERMISSION_DENIED);
        }
    }

    /**
     * Replaces the default handling (no super call), so the activity finishes only through
     * handleOnBackPress.
     */
    @Override
    public void onBackPressed() {
        handleOnBackPress();
    }

    /**
     * Each time the activity returns to the foreground with storage granted, the last stored
     * content screen is rebuilt. Re-running setupUI also refreshes the margins, because
     * setMarginFrameLayout checks the player service at that moment. Stored search and setting
     * types match no case, so those screens stay as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (PermissionsUtil.checkPermissionStorage(this)) {

            enableClickNavigation();
            switch (prefersUtil.getFragmentType()) {

                case TYPE_AUDIO:
                    handleTabChange(TYPE_AUDIO);
                    break;
                case TYPE_PLAYLIST:
                    handleTabChange(TYPE_PLAYLIST);
                    break;
                case TYPE_AUDIO_FOLDER:
                    handleTabChange(TYPE_AUDIO_FOLDER);
                    break;
                case TYPE_AUDIO_PLAYLIST:
                    handleTabChange(TYPE_AUDIO_PLAYLIST);
                    break;
            }


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {

        // When the player service is not running, the saved combination in preferences is cleared;
        // while it runs, the combination is kept.
        if (!Utils.checkServiceRunning(PlayerAudioService.class, this)) {
            prefersUtil.saveCombination(null);
        }


        if (playerStatusReceiver != null) {
            unregisterReceiver(playerStatusReceiver);
        }

        // Unregistering stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
        Utils.hideKeyboard(this);
    }


    @Override
    public void onCallBackVideoFolder(String nameFolderVideo, String path, int numberVideoOfFolder) {

    }

    @Override
    public void onCallBackAudioFolder(String folderPath, String folderName, String typeFrom) {
        // The fields must be set before handleTabChange, which reads them to build and title the
        // folder screen.
        this.folderPath = folderPath;
        this.folderName = folderName;
        this.typeFrom = typeFrom;
        handleTabChange(TYPE_AUDIO_FOLDER);
    }

    @Override
    public void onCallBackCombinationPlaylist(Long idPlaylist, String title, String path) {
        // Same pattern as the folder callback: store first, then switch.
        playlistID = idPlaylist;
        playlistName = title;
        playlistArt = path;
        handleTabChange(TYPE_AUDIO_PLAYLIST);
    }

    @Override
    public void onCallBackChooseCombination(ArrayList<Combination> combinations, Combination combination, String action, String selectMode) {

    }

    /**
     * Re-applies the container margins of the stored screen type whenever a player status
     * broadcast arrives; the pairs match setupUI's, so the bottom margin follows whether the
     * service now runs.
     */
    private class PlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.status")) {


                String status = intent.getExtras().getString("status");
                String type = intent.getExtras().getString("type");

                // Both extras must be present; their values are not otherwise used.
                if (status != null && type != null) {

                    // Search and setting types match no case and keep their current margins.
                    switch (prefersUtil.getFragmentType()) {
                        case TYPE_AUDIO:
                            setMarginFrameLayout(50, 50, 50, 106);
                            break;
                        case TYPE_PLAYLIST:
                            setMarginFrameLayout(50, 50, 50, 106);
                            break;

                        case TYPE_AUDIO_FOLDER:
                            setMarginFrameLayout(50, 0, 50, 50);
                            break;

                        case TYPE_AUDIO_PLAYLIST:
                            setMarginFrameLayout(50, 0, 50, 50);
                            break;
                    }
                }
            }
        }

    }

    private void registerPlayerStatusReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dx.mixplay.action.status");
        playerStatusReceiver = new PlayerStatusReceiver();
        // Listens for the same action string the receiver checks; stays registered from init until
        // release.
        registerReceiver(playerStatusReceiver, intentFilter);
    }

    // The *Service margins apply while the player service is running. The top margin starts below
    // the status bar, as the app bar does (setupUI).
    private void setMarginFrameLayout(float top, float bottom, float topService, float bottomService) {

        // Example: the library screen passes (50, 50, 50, 106). With the service running, the
        // container gets a top margin of 50 dp plus the status bar height and a bottom margin of
        // 106 dp; otherwise the bottom is 50 dp. Values are converted from dp to pixels first.
        if (Utils.checkServiceRunning(PlayerAudioService.class, this)) {

            Utils.setMarginView(fragment_container, Utils.convertDPToPixels(this, topService) + Utils.getStatusBarHeight(this), Utils.convertDPToPixels(this, bottomService), 0, 0);

        } else {
            Utils.setMarginView(fragment_container, Utils.convertDPToPixels(this, top) + Utils.getStatusBarHeight(this), Utils.convertDPToPixels(this, bottom), 0, 0);
        }

    }

    @Override
    public void onBackPressFragmentSearch() {

        // Called by FragmentSearch for its own back action; uses the same order as
        // handleOnBackPress (hide an expanded queue sheet, else return to the selected tab's root)
        // but never exits.
        if (sheetPlayQueue.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            if (bottomNavigation.getCurrentItem() == 0) {
                handleTabChange(TYPE_AUDIO);
            } else if (bottomNavigation.getCurrentItem() == 1) {
                handleTabChange(TYPE_PLAYLIST);
            }
        }
    }

    private void handleOnBackPress() {

        // Back key order: an expanded queue sheet is hidden; otherwise a visible pushed screen
        // returns to the selected tab's root; otherwise the playlists tab switches to the library
        // tab, and the library root arms or completes the double-press exit.
        if (sheetPlayQueue.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {

            // The tags are the class simple names that handleTabChange passes, so each lookup
            // yields that screen's single cached instance or null; hidden ones report isVisible
            // false.
            FragmentSetting settingFrg = (FragmentSetting) getSupportFragmentManager().findFragmentByTag(FragmentSetting.class.getSimpleName());
            FragmentSearch searchFrg = (FragmentSearch) getSupportFragmentManager().findFragmentByTag(FragmentSearch.class.getSimpleName());
            FragmentAudioFromPlaylist audioPlaylistFrg = (FragmentAudioFromPlaylist) getSupportFragmentManager().findFragmentByTag(FragmentAudioFromPlaylist.class.getSimpleName());
            FragmentAudioFromFolder audioFolderFrg = (FragmentAudioFromFolder) getSupportFragmentManager().findFragmentByTag(FragmentAudioFromFolder.class.getSimpleName());

            if ((settingFrg != null && settingFrg.isVisible()) || (searchFrg != null && searchFrg.isVisible()) || (audioFolderFrg != null && audioFolderFrg.isVisible()) || (audioPlaylistFrg != null && audioPlaylistFrg.isVisible())) {
                if (bottomNavigation.getCurrentItem() == 0) {
                    handleTabChange(TYPE_AUDIO);
                } else if (bottomNavigation.getCurrentItem() == 1) {
                    handleTabChange(TYPE_PLAYLIST);
                }
            } else {
                // After the exit toast, a back press that reaches here while the toast shows (2 s)
                // finishes the activity.
                if (doubleBackToExitPressedOnce) {
                    // finish() does not return from this method; the lines below still run and, on
                    // tab 0, only re-arm the flag.
                    finish();
                }
                // Passing true fires the tab listener, which opens TYPE_AUDIO.
                if (bottomNavigation.getCurrentItem() != 0) {
                    bottomNavigation.setCurrentItem(0, true);
                } else {
                    // The toast appears only on the press that arms the flag.
                    if (!doubleBackToExitPressedOnce) {
                        Toast.makeText(this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                    }
                    doubleBackToExitPressedOnce = true;
                    // The Handler binds to the main thread's looper, so the reset runs on the UI
                    // thread 2000 ms later. For example, presses at 0 s and 1.5 s finish the
                    // activity, while presses at 0 s and 2.5 s show the toast twice.
                    new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
                }
            }
        }

    }

    //Event
    @Subscriber(tag = "destroy_service")
    private void destroyService(boolean isDestroy){
        // The shown screen's margins without the player's room: the app bar's above, the bottom
        // tabs' below.
        int top = appbarLayout.getVisibility() == View.VISIBLE ? 50 : 0;
        int bottom = viewBottomNavigation.getVisibility() == View.VISIBLE ? 50 : 0;
        // Passing the same values for both pairs makes the margins independent of the service
        // check. For example, the library screen gets 50 dp plus the status bar on top and 50 dp
        // below instead of the 106 dp used while playing, and the search screen gets 0 and 0.
        setMarginFrameLayout(top, bottom, top, bottom);
    }

}
