/*
 * Lets the user pick combinations from tabbed pages and adds the picked ones to a playlist. The
 * activity is handed to ActivityChooseSongPagerAdapter, and picks arrive through
 * onCallBackChooseCombination, which keeps tempCombinations as the running selection and shows its
 * size in the toolbar title. Search text is broadcast on the EventBus "search" tag for the pages
 * to act on. The add button saves the playlist, gives each selected combination not already in it
 * a fresh id and the playlist id, writes them through combinationRealmRepository and closes.
 * Success goes out on the "addTracksToPlaylistSuccess" tag, from the repository's update callback
 * or straight away when nothing is selected.
 */
package com.valrira.mp3player.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.ActivityChooseSongPagerAdapter;
import com.valrira.mp3player.base.BaseActivity;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ChooseCombinationActivity extends BaseActivity implements CallBackListener {

    @BindView(R.id.viewSearch)
    RelativeLayout viewSearch;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.btnCleanSearch)
    ImageButton btnCleanSearch;
    @BindView(R.id.btnSearch)
    ImageView btnSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabs;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.btnAddToPlayList)
    ImageView btnAddToPlayList;
    @BindView(R.id.appbarLayout)
    RelativeLayout appbarLayout;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.titleToolbar)
    TextView titleToolbar;
    @BindView(R.id.viewContainer)
    RelativeLayout viewContainer;

    /**
     * The playlist repository is used both for saving the playlist and for numbering a new one;
     * the combination repository checks membership, supplies the current id and performs the async
     * update.
     */
    private CombinationRealmRepository combinationRealmRepository;
    private PlaylistRealmRepository playlistRealmRepository;

    /**
     * Stays 0 when the "type" extra is missing or is neither "inPlaylist" nor "outPlaylist", and
     * also when "inPlaylist" arrives without a "playlistID" extra.
     */
    private long playlistID;
    private String type;
    private String playlistName;

    /**
     * Running selection shared by the pick callback, the add button and release(); its size is
     * what the toolbar title shows.
     */
    private final ArrayList<Combination> tempCombinations = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_choose_song;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Matched by the unregister in release(), which onDestroy calls.
        EventBus.getDefault().register(this);
        Utils.showOnlyNavigationBar(this);

        // Must come before getIntents(), because the "outPlaylist" branch reads
        // playlistRealmRepository through nextIDPlaylist().
        initRealmRepository();
        // Shows a full-screen ad as soon as the screen opens; every listener callback is left
        // empty, so ad events change nothing here.
        initAds();
        setupUI();
        getIntents();
        initTabLayout();
        handleEvent();
        handleSearch();
    }


    @Override
    public void initUiWithTheme() {
        Utils.setMarginView(appbarLayout, Utils.getStatusBarHeight(this), 0, 0, 0);
        titleToolbar.setTextColor(ResourceManager.getColor(this, ColorManager.getColorTextToolbar(PrefersThemeUtil.getInstance().getThemeId())));

        edtSearch.setTextColor(ResourceManager.getColor(this, ColorManager.getColorTextToolbar(PrefersThemeUtil.getInstance().getThemeId())));
        btnSearch.setImageResource(ResourceManager.getDrawableIconSearch(PrefersThemeUtil.getInstance().getThemeId()));

        viewContainer.setBackgroundResource(ResourceManager.getDrawableViewContainer(PrefersThemeUtil.getInstance().getThemeId()));

        btnBack.setImageResource(ResourceManager.getDrawableIconToolbarBack(PrefersThemeUtil.getInstance().getThemeId()));

        tabs.setSelectedTabIndicatorColor(ResourceManager.getColor(this, ColorManager.getColorTextTabSelected(PrefersThemeUtil.getInstance().getThemeId())));
        // The unselected tab colour always comes from THEME_1, while the indicator and selected
        // text follow the current theme.
        tabs.setTabTextColors(
                ResourceManager.getColor(this, ColorManager.getColorTextTabDefault(ColorManager.THEME_1)),
                ResourceManager.getColor(this, ColorManager.getColorTextTabSelected(PrefersThemeUtil.getInstance().getThemeId())));

    }

    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(this, new AdsListener() {
            @Override
            public void onAdLoaded(String nameAds) {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdImpression() {

            }
        });

        adsUtil.showAdFull();

    }

    private void setupUI() {
        // Starts at "0" to match the empty selection; onCallBackChooseCombination rewrites it
        // after every pick.
        titleToolbar.setText(getResources().getString(R.string.selected, "0"));
        // The same 0 and 50 dp values are passed for both cases, so the container gets identical
        // margins whether or not the player service is running.
        setMarginFrameLayout(0, 50, 0, 50);
    }

    private void handleSearch() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including one that empties the field, so listeners get ""
                // and can drop their filter.
                EventBus.getDefault().post(s.toString(), "search");

                if (s.toString().length() > 0) {
                    btnCleanSearch.setVisibility(View.VISIBLE);
                } else {
                    btnCleanSearch.setVisibility(View.GONE);
                }
            }
        });

        btnCleanSearch.setOnClickListener(v -> {
            // setText("") already triggers afterTextChanged, which posts "" and hides this button;
            // the post below is a second one and carries the Editable itself, not a String.
            edtSearch.setText("");
            btnCleanSearch.setVisibility(View.GONE);
            EventBus.getDefault().post(edtSearch.getText(), "search");
        });
    }


    private void initRealmRepository() {
        playlistRealmRepository = new PlaylistRealmRepository(this);
        // Only the update callback acts: it announces success after updateAsyncListener finishes,
        // which is how the add button's result reaches other screens.
        combinationRealmRepository = new CombinationRealmRepository(this, new RealmOperationListener() {
            @Override
            public void onSaveCompleted(long id) {

            }

            @Override
            public void onSaveFailed(String errorMessage) {

            }

            @Override
            public void onDeleteCompleted() {

            }

            @Override
            public void onDeleteFailed(String errorMessage) {

            }

            @Override
            public void onUpdateCompleted() {
                EventBus.getDefault().post(true, "addTracksToPlaylistSuccess");
            }

            @Override
            public void onUpdateFailed(String errorMessage) {

            }
        });
    }

    @Override
    public void onCallBackCombinationPlaylist(Long idPlaylist, String title, String path) {


    }

    /**
     * Applies one pick event to tempCombinations, matching entries by combiID. In "single" mode,
     * "select" appends the given combination without a duplicate check and "unSelect" drops every
     * entry with its combiID. In "multi" mode, "select" first strips from the incoming list
     * anything already selected, then appends the rest. Example: selection {A(1), B(2)} and multi
     * select [B(2), C(3)] removes B from the incoming list, appends C and the title reads 3. Other
     * mode or action strings leave the selection unchanged, but the title is still refreshed.
     */
    @Override
    public void onCallBackChooseCombination(ArrayList<Combination> combinations, Combination combination, String action, String selectMode) {
        //selectMode : single, multi
        if (selectMode.equals("single")) {
            if (action.equals("select")) {
                tempCombinations.add(combination);
            } else if (action.equals("unSelect")) {
                // Iterates over a copy because removing from tempCombinations while looping over
                // it directly would throw ConcurrentModificationException.
                ArrayList<Combination> tempArray = new ArrayList<>(tempCombinations);

                if (combination != null) {

                    for (Combination item : tempArray) {
                        if (item.getCombiID() == combination.getCombiID()) {
                            tempCombinations.remove(item);
                        }
                    }

                }

            }
        } else if (selectMode.equals("multi")) {

            // An empty incoming list changes nothing in either action.
            if (combinations.size() > 0) {
                if (action.equals("select")) {
                    for (Combination itemSelected : tempCombinations) {
                        for (int i = 0; i < combinations.size(); i++) {
                            if (itemSelected.getCombiID() == combinations.get(i).getCombiID()) {
                                // Removes from the caller's own list, so the list passed in is
                                // modified by this call.
                                combinations.remove(i);
                            }
                        }
                    }
                    tempCombinations.addAll(combinations);
                } else if (action.equals("unSelect")) {
                    ArrayList<Combination> tempArray = new ArrayList<>(tempCombinations);
                    for (Combination item : combinations) {

                        for (int i = 0; i < tempArray.size(); i++) {
                            if (item.getCombiID() == tempArray.get(i).getCombiID()) {
                                // remove(Object) deletes the incoming object itself, so it only
                                // takes effect when tempCombinations holds an element equal to it
                                // under Combination.equals, not merely one with the same combiID.
                                tempCombinations.remove(item);
                            }
                        }
                    }
                }


            }

        }

        titleToolbar.setText(getResources().getString(R.string.selected, "" + tempCombinations.size()));
    }


    @Override
    public void onCallBackAudioFolder(String folderPath, String folderName, String typeFrom) {

    }

    @Override
    public void onCallBackVideoFolder(String nameFolderVideo, String path, int numberVideoOfFolder) {

    }

    /**
     * "inPlaylist" adds to an existing playlist whose id comes with the intent; "outPlaylist"
     * reserves the next free playlist id for one being created now.
     */
    private void getIntents() {
        Intent intent = getIntent();
        playlistName = intent.getStringExtra("playlistName");
        type = intent.getStringExtra("type");
        if (type != null) {
            if (type.equals("inPlaylist")) {
                playlistID = intent.getLongExtra("playlistID", 0);
            } else if (type.equals("outPlaylist")) {
                playlistID = nextIDPlaylist();
            }
        }
    }

    private void handleEvent() {
        // The playlist is saved on every press, in both modes, before its combinations are
        // written.
        btnAddToPlayList.setOnClickListener(v -> {
            hideKeyBoard();

            PlaylistContent playlistContent = new PlaylistContent();
            playlistContent.setPlayListID(playlistID);
            playlistContent.setPlayListName(playlistName);

            playlistRealmRepository.saveAsync(playlistContent);

            ArrayList<Combination> tempDataAdd = new ArrayList<>();
            if (tempCombinations.size() > 0) {


                // Base id from the repository; each added combination takes the next value, so a
                // base of 10 and three new items give ids 11, 12 and 13.
                int id = getIDAudio();


                for (Combination combination : tempCombinations) {

                    // Combinations already linked to this playlist are skipped and keep their
                    // current id and playlist id.
                    if (!combinationRealmRepository.isExists(combination.getCombiID(), playlistID)) {
                        id++;
                        combination.setPlayListID(playlistID);
                        combination.setId(id);

                        tempDataAdd.add(combination);
                    }
                }

                // Called even when every selected item was already present; success is then posted
                // by onUpdateCompleted.
                combinationRealmRepository.updateAsyncListener(tempDataAdd);

            } else {
                // With nothing selected no update runs, so success is posted here directly.
                EventBus.getDefault().post(true, "addTracksToPlaylistSuccess");
            }

            // Closes at once without waiting for the async saves to complete.
            finish();
            overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
        });

        // Opens search with an empty field; the title and search button are hidden until back is
        // pressed.
        btnSearch.setOnClickListener(v -> {
            showKeyBoard();
            edtSearch.setText("");

            viewSearch.setVisibility(View.VISIBLE);
            titleToolbar.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
        });

        // Back first closes an open search, posting "" so the pages drop the filter; only a press
        // with search closed leaves the screen.
        btnBack.setOnClickListener(v -> {
            if (viewSearch.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post("", "search");
                viewSearch.setVisibility(View.GONE);
                titleToolbar.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
                hideKeyBoard();

            } else {
                finish();
                overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
            }

        });
    }


    /**
     * Returns the repository's current id number as an int, or 0 when it returns null.
     */
    private int getIDAudio() {
        Number currentIdNum = combinationRealmRepository.currentIdNum();
        int currentId;
        if (currentIdNum == null) {
            currentId = 0;
        } else {
            currentId = currentIdNum.intValue();
        }

        return currentId;
    }


    private void initTabLayout() {
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ActivityChooseSongPagerAdapter(getSupportFragmentManager(), this));
        tabs.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns 2 when the repository gives null; otherwise the current number plus one, so 5 gives
     * 6. The value goes through intValue() before being widened back to long.
     */
    private long nextIDPlaylist() {
        long id;
        Number currentIdNum = playlistRealmRepository.currentIdNum();
        if (currentIdNum == null) {
            id = 2;
        } else {
            id = currentIdNum.intValue() + 1;
        }
        return id;
    }

    /**
     * Chooses one of two top and bottom margin pairs, in dp converted to pixels, depending on
     * whether PlayerAudioService is running.
     */
    private void setMarginFrameLayout(float topMarginDP, float bottomMarginDP, float topMarginDPWithPlayer, float bottomMarginDPWithPlayer) {
        if (Utils.isMyServiceRunning(PlayerAudioService.class, ChooseCombinationActivity.this)) {
            Utils.setMarginView(viewContainer, Utils.convertDPToPixels(this, topMarginDPWithPlayer), Utils.convertDPToPixels(this, bottomMarginDPWithPlayer), 0, 0);

        } else {
            Utils.setMarginView(viewContainer, Utils.convertDPToPixels(this, topMarginDP), Utils.convertDPToPixels(this, bottomMarginDP), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void release() {
        // Drops the selection and stops receiving EventBus events for this destroyed activity.
        tempCombinations.clear();
        EventBus.getDefault().unregister(this);
    }

    private void showKeyBoard() {
        edtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideKeyBoard does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyBoard() {
        edtSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the field must still be attached when this
        // runs.
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }

}
