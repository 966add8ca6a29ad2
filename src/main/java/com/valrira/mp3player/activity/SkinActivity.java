/*
 * Lets the user pick one of 22 app skins from a horizontal list and previews the current one.
 * Three parallel arrays (names, list images, previews) share index i, and the saved theme id is i
 * + 1. onCreate builds the names, turns them into Skin items with the saved one checked, fills the
 * list and colors the toolbar. A click saves the new id, moves the check mark, re-colors this
 * screen and posts the 0-based position under the "SelectedTheme" tag.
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
import com.valrira.mp3player.adapter.SkinAdapter;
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

public class SkinActivity extends AppCompatActivity {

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

    SkinAdapter adapter;
    Context context;

    private String[] skinName;
    /**
     * Filled once in initDataSkin and passed to SkinAdapter. Clicks edit the items in place and
     * then call notifyDataSetChanged.
     */
    private ArrayList<Skin> skins = new ArrayList<>();
    /**
     * Index i holds the list image for theme id i + 1. It must keep the same order as skinName and
     * be at least as long, because initDataSkin indexes it by the name count.
     */
    private final int[] skinTheme = {
            R.drawable.skin_theme1,  R.drawable.skin_theme2, R.drawable.skin_theme3,
            R.drawable.skin_theme4, R.drawable.skin_theme5, R.drawable.skin_theme6,
            R.drawable.skin_theme7, R.drawable.skin_theme8, R.drawable.skin_theme9,
            R.drawable.skin_theme10, R.drawable.skin_theme11, R.drawable.skin_theme12,
            R.drawable.skin_theme13, R.drawable.skin_theme14, R.drawable.skin_theme15,
            R.drawable.skin_theme16, R.drawable.skin_theme17, R.drawable.skin_theme18,
            R.drawable.skin_theme19, R.drawable.skin_theme20, R.drawable.skin_theme21,
            R.drawable.skin_theme22
    };

    /**
     * Index i holds the large preview for theme id i + 1, so theme id 5 shows element 4.
     */
    private final int[] skinPreview = {
            R.drawable.preview_theme1,  R.drawable.preview_theme2, R.drawable.preview_theme3,
            R.drawable.preview_theme4, R.drawable.preview_theme5, R.drawable.preview_theme6,
            R.drawable.preview_theme7, R.drawable.preview_theme8, R.drawable.preview_theme9,
            R.drawable.preview_theme10, R.drawable.preview_theme11, R.drawable.preview_theme12,
            R.drawable.preview_theme13, R.drawable.preview_theme14, R.drawable.preview_theme15,
            R.drawable.preview_theme16, R.drawable.preview_theme17, R.drawable.preview_theme18,
            R.drawable.preview_theme19, R.drawable.preview_theme20, R.drawable.preview_theme21,
            R.drawable.preview_theme22
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        ButterKnife.bind(this);
        // Kept for the click listener, where this would refer to the anonymous listener instead of
        // the activity.
        context = this;

        // Order matters: skinName must exist before initDataSkin reads it, and skins must be
        // filled before the adapter is built.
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
     * All three lookups use the app theme id. Calling this again after a skin click switches the
     * toolbar text, background and back icon to the new skin.
     */
    public void initUiWithTheme() {
        tvToolbar.setTextColor(ResourceManager.getColor(this, ColorManager.getColorTextToolbar(PrefersThemeUtil.getInstance().getThemeId())));
        viewContainer.setBackgroundResource(ResourceManager.getDrawableViewContainer(PrefersThemeUtil.getInstance().getThemeId()));

        btnBack.setImageResource(ResourceManager.getDrawableIconToolbarBack(PrefersThemeUtil.getInstance().getThemeId()));
    }

    @OnClick(R.id.btnBack)
    void backPress(){
        finish();
        // The two animations apply to the screen being revealed and to this closing one.
        overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
    }

    private void initSkin() {
        // The number of labels, 22, sets how many items initDataSkin builds.
        skinName = new String[]{
                getResources().getString(R.string.label_theme1), getResources().getString(R.string.label_theme2), getResources().getString(R.string.label_theme3),
                getResources().getString(R.string.label_theme4), getResources().getString(R.string.label_theme5), getResources().getString(R.string.label_theme6),
                getResources().getString(R.string.label_theme7), getResources().getString(R.string.label_theme8), getResources().getString(R.string.label_theme9),
                getResources().getString(R.string.label_theme10), getResources().getString(R.string.label_theme11), getResources().getString(R.string.label_theme12),
                getResources().getString(R.string.label_theme13), getResources().getString(R.string.label_theme14), getResources().getString(R.string.label_theme15),
                getResources().getString(R.string.label_theme16), getResources().getString(R.string.label_theme17), getResources().getString(R.string.label_theme18),
                getResources().getString(R.string.label_theme19), getResources().getString(R.string.label_theme20), getResources().getString(R.string.label_theme21),
                getResources().getString(R.string.label_theme22),
        };
    }


    private void initDataSkin() {
        for (int i = 0; i < skinName.length; i++) {
            Skin skin = new Skin();
            skin.setName(skinName[i]);
            skin.setResId(skinTheme[i]);
            // Theme ids are 1-based, so only the item at i = id - 1 starts checked. An id outside
            // 1 to 22 leaves none checked.
            if (PrefersThemeUtil.getInstance().getThemeId() == (i + 1)) {
                skin.setChecked(true);
            }
            skins.add(skin);
        }
        // Uses the same 1-based shift. An id below 1 or above 22 makes this index throw
        // ArrayIndexOutOfBoundsException.
        previewTheme.setImageResource(skinPreview[PrefersThemeUtil.getInstance().getThemeId() - 1]);
    }

    private void initRecyclerView() {
        adapter = new SkinAdapter(skins, this);
        adapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemClicked(int position, View view) {
                initAds();
                EventTracking.startTracking(context, "change_theme");

                // position is 0-based, so tapping the third item saves theme id 3.
                PrefersThemeUtil.getInstance().setThemeId(position + 1);
                previewTheme.setImageResource(skinPreview[position]);

                // Clears every check so that only one item ends up checked.
                for (int i = 0; i < skins.size(); i++) {
                    skins.get(i).setChecked(false);
                }

                // The loop has just cleared this flag, so isChecked() is false here and the
                // clicked item always ends checked.
                if (skins.get(position).isChecked()) {
                    skins.get(position).setChecked(false);
                } else {
                    skins.get(position).setChecked(true);
                }

                adapter.notifyDataSetChanged();

                // Reads the id saved above, so this screen takes the new colors at once.
                initUiWithTheme();
                // Posts the 0-based position, not the saved 1-based id, so a subscriber needing
                // the id must add 1.
                EventBus.getDefault().post(position, "SelectedTheme");
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }

        });

        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing between items is 10 dp converted to pixels.
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(Utils.convertDPToPixels(this, 10), 0));
        recyclerView.setAdapter(adapter);
        // Brings the saved skin into view, again turning the 1-based id into a 0-based position.
        recyclerView.scrollToPosition(PrefersThemeUtil.getInstance().getThemeId() - 1);
    }

    /**
     * Called on every skin click, so each click builds a new AdsUtil and requests a full-screen
     * ad. The listener ignores every callback.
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
