/*
 * Connects MainActivity's annotated fields to views found under a source view and routes four
 * clickable views to MainActivity methods through debouncing listeners. Each clickable view is
 * kept in its own field so unbind can detach its listener. unbind clears every bound field, then
 * the listeners, then lets the base class binding clear its own. Calling unbind a second time
 * throws, since the target reference is dropped on the first call.
 */
package com.valrira.mp3player.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseActivity_ViewBinding;
import com.google.android.material.appbar.AppBarLayout;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View btnBackView;

  private View btnSearchView;

  private View btnThemeView;

  private View btnMoreView;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The base class binding runs first and fills the fields it owns.
    super(target, source);

    this.target = target;

    View view;
    // A missing view or one of the wrong type makes the lookup throw with the field name in the
    // message.
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    // The message names both the field and its click method, so a missing button points at both.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBackPress'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    // Held so unbind can remove this listener later.
    btnBackView = view;
    // Clicks arriving before the previous click has been handled are ignored, so a fast double tap
    // calls onBackPress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPress();
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'search'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageView.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTheme, "field 'btnTheme' and method 'onSkin'");
    target.btnTheme = Utils.castView(view, R.id.btnTheme, "field 'btnTheme'", ImageView.class);
    btnThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMore, "field 'btnMore' and method 'showMenuMain'");
    target.btnMore = Utils.castView(view, R.id.btnMore, "field 'btnMore'", ImageView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenuMain();
      }
    });
    // crossbar is kept as a plain View, so no type cast is checked.
    target.crossbar = Utils.findRequiredView(source, R.id.crossbar, "field 'crossbar'");
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", RelativeLayout.class);
    target.playerBottomSheetAudio = Utils.findRequiredViewAsType(source, R.id.playerBottomSheetAudio, "field 'playerBottomSheetAudio'", LinearLayout.class);
    target.viewBottomNavigation = Utils.findRequiredViewAsType(source, R.id.viewBottomNavigation, "field 'viewBottomNavigation'", RelativeLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.bottomSheetPlayQueue = Utils.findRequiredViewAsType(source, R.id.bottomSheetPlayQueue, "field 'bottomSheetPlayQueue'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarLayout = null;
    target.fragment_container = null;
    target.btnBack = null;
    target.titleToolbar = null;
    target.btnSearch = null;
    target.btnTheme = null;
    target.btnMore = null;
    target.crossbar = null;
    target.viewContainer = null;
    target.playerBottomSheetAudio = null;
    target.viewBottomNavigation = null;
    target.bottomNavigation = null;
    target.bottomSheetPlayQueue = null;

    // Listeners are removed through the stored views because the target's button fields were
    // already set to null above.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnThemeView.setOnClickListener(null);
    btnThemeView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;

    // The base class clears its own bindings only after this class has released everything it set.
    super.unbind();
  }
}
