/*
 * Lets the user pick one of four player layouts, shows a preview of the choice and stores it as
 * the player theme id. The list items use the preview images themselves, and the saved id comes
 * from getThemePlayerId. A click posts its 0-based position under "SelectedPlayerTheme", which
 * PlayAudioActivity subscribes to. The toolbar and background follow the app theme id, so a click
 * changes the preview and check marks but not this screen's colors.
 */
package com.valrira.mp3player.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.SkinPlayerAdapter;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.Callback.OnItemActionListener;
import com.valrira.mp3player.common.EqualSpacingItemDecoration;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.model.Skin;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.tracking.EventTracking;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class SkinPlayerActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.previewTheme)
    ImageView previewTheme;
    @BindView(R.id.viewContainer)
    CoordinatorLayout viewContainer;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.tvToolbar)
    TextView tvToolbar;

    SkinPlayerAdapter adapter;
    Context context;

    private String[] skinName;
    private ArrayList<Skin> skins = new ArrayList<>();
    private final int[] skinTheme = {
            R.drawable.skin_theme1,  R.drawable.skin_theme2
    };

    /**
     * Used for both the list items and the large preview. Index i is player theme id i + 1, and
     * the four entries match the ids 1 to 4 that PlayAudioActivity handles.
     */
    private final int[] skinPreview = {
            R.drawable.preview_player_theme1,  R.drawable.preview_player_theme2,
            R.drawable.preview_player_theme3,  R.drawable.preview_player_theme4
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_player);
        ButterKnife.bind(this);
        // Kept for the tracking call inside the click listener.
        context = this;

        setup();
        initSkin();
        initDataSkin();
        initRecyclerView();
        initUiWithTheme();
    }

    private void setup(){
        Utils.setupOnlyColorNavigationBar(this, getResources().getColor(R.color.colorWhite));
    }

    /**
     * Reads getThemeId, not the player id, so a player choice leaves these colors unchanged.
     */
    public void initUiWithTheme() {
        tvToolbar.setTextColor(ResourceManager.getColor(this, ColorManager.getColorTextToolbar(PrefersThemeUtil.getInstance().getThemeId())));
        viewContainer.setBackgroundResource(ResourceManager.getDrawableViewContainer(PrefersThemeUtil.getInstance().getThemeId()));

        btnBack.setImageResource(ResourceManager.getDrawableIconToolbarBack(PrefersThemeUtil.getInstance().getThemeId()));
    }

    @OnClick(R.id.btnBack)
    void backPress(){
        finish();
        overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
    }

    private void initSkin() {
        // The four labels set how many items initDataSkin builds, so there must be no more of them
        // than skinPreview entries.
        skinName = new String[]{
                "Player 1", "Player 2",
                "Player 3", "Player 4",
        };
    }


    private void initDataSkin() {
        for (int i = 0; i < skinName.length; i++) {
            Skin skin = new Skin();
            skin.setName(skinName[i]);
            skin.setResId(skinPreview[i]);
            // Only the item at i = saved id - 1 starts checked. An id outside 1 to 4 leaves none
            // checked.
            if (PrefersThemeUtil.getInstance().getThemePlayerId() == (i + 1)) {
                skin.setChecked(true);
            }
            skins.add(skin);
        }
        // An id outside 1 to 4 makes this index throw ArrayIndexOutOfBoundsException.
        previewTheme.setImageResource(skinPreview[PrefersThemeUtil.getInstance().getThemePlayerId() - 1]);
    }

    private void initRecyclerView() {
        adapter = new SkinPlayerAdapter(skins, this);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClicked(int position, View view) {
                initAds();
                EventTracking.startTracking(context, "change_theme_player");

                // Saved before the event is posted, so a subscriber calling getThemePlayerId
                // already sees the new value. Tapping the fourth item saves 4.
                PrefersThemeUtil.getInstance().setThemePlayerId(position + 1);
                previewTheme.setImageResource(skinPreview[position]);

                for (int i = 0; i < skins.size(); i++) {
                    skins.get(i).setChecked(false);
                }

                // The loop above has just cleared this flag, so the clicked item always ends
                // checked.
                if (skins.get(position).isChecked()) {
                    skins.get(position).setChecked(false);
                } else {
                    skins.get(position).setChecked(true);
                }

                adapter.notifyDataSetChanged();

                // PlayAudioActivity receives this and rebuilds its layout from the saved id, not
                // from the posted position.
                EventBus.getDefault().post(position, "SelectedPlayerTheme");
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }

        });

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(Utils.convertDPToPixels(this, 10), 0));
        recyclerView.setAdapter(adapter);
        // Scrolls to the saved choice, turning the 1-based id into a 0-based position.
        recyclerView.scrollToPosition(PrefersThemeUtil.getInstance().getThemePlayerId() - 1);
    }

    /**
     * Runs on every click: it creates a new AdsUtil and requests a full-screen ad, with every
     * listener callback left empty.
     */
    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(this, new AdsListener() {
            @Override
            public void onAdLoaded(String title) {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        adsUtil.showAdFull();
    }
}
