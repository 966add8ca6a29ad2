/*
 * Stand-in for the AHBottomNavigation library (com.aurelhubert.ahbottomnavigation). The published
 * artifact is built on the old Android support library, which does not link against AndroidX here,
 * so this small replacement is built from plain views. It holds only what the app's MainActivity
 * calls.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Bottom bar with one tab per added item, each an icon over a title. The current tab is painted in
 * the accent colour, the others in the inactive colour, and disabled tabs in the disable colour.
 * A tap on an enabled tab makes it current and then calls the listener; a disabled tab ignores
 * taps.
 */
public class AHBottomNavigation extends FrameLayout {

    /**
     * When the titles are shown: always, only under the current tab, or never.
     */
    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }

    /**
     * Called after a tab becomes current, by a tap or by setCurrentItem with the callback on.
     * wasSelected is true when the tab was already the current one. The returned value is not
     * used by this bar.
     */
    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private static final int ICON_SIZE_DP = 24;
    private static final int TITLE_SIZE_SP = 12;

    private final ArrayList<AHBottomNavigationItem> items = new ArrayList<>();
    private final ArrayList<Boolean> itemsEnabled = new ArrayList<>();
    private LinearLayout tabsLayout;
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = 0;
    private int accentColor = Color.parseColor("#3F51B5");
    private int inactiveColor = Color.parseColor("#747474");
    private int itemDisableColor = Color.parseColor("#BDBDBD");
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;

    public AHBottomNavigation(Context context) {
        super(context);
        init(context);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Appends a tab for the item at the end of the bar. New tabs start enabled.
     */
    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        itemsEnabled.add(true);
        tabsLayout.addView(createTabView(item, items.size() - 1),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        updateTabs();
    }

    private View createTabView(AHBottomNavigationItem item, final int position) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setClickable(true);

        ImageView icon = new ImageView(context);
        icon.setImageResource(item.getDrawableRes());
        int iconSize = dpToPx(ICON_SIZE_DP);
        tab.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsEnabled.get(position)) {
                    setCurrentItem(position, true);
                }
            }
        });
        return tab;
    }

    /**
     * Repaints every tab from the current state: colour by enabled/current, title by TitleState.
     */
    private void updateTabs() {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsLayout.getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);

            int color;
            if (!itemsEnabled.get(i)) {
                color = itemDisableColor;
            } else if (i == currentItem) {
                color = accentColor;
            } else {
                color = inactiveColor;
            }
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            title.setTextColor(color);

            boolean showTitle;
            switch (titleState) {
                case ALWAYS_SHOW:
                    showTitle = true;
                    break;
                case ALWAYS_HIDE:
                    showTitle = false;
                    break;
                default:
                    showTitle = i == currentItem;
                    break;
            }
            title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateTabs();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateTabs();
    }

    public void setItemDisableColor(int color) {
        itemDisableColor = color;
        updateTabs();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        updateTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /**
     * Same as setCurrentItem(position, true): the listener, if any, is called.
     */
    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /**
     * Makes the tab current, whether or not it is enabled. With useCallback the listener is called
     * afterwards, with wasSelected true when the tab was already current.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        boolean wasSelected = position == currentItem;
        currentItem = position;
        updateTabs();
        if (useCallback && tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(position, wasSelected);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void enableItemAtPosition(int position) {
        itemsEnabled.set(position, true);
        updateTabs();
    }

    public void disableItemAtPosition(int position) {
        itemsEnabled.set(position, false);
        updateTabs();
    }
}
