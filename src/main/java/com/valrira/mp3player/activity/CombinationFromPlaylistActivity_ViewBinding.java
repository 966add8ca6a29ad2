/*
 * Connects CombinationFromPlaylistActivity's annotated fields to views found under a source view,
 * and routes btnBack clicks to backPress through a debouncing listener. unbind reverses this by
 * clearing every field and detaching the click listener, and the base class binding handles its
 * own part through super in both directions.
 */
package com.valrira.mp3player.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseActivity_ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CombinationFromPlaylistActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CombinationFromPlaylistActivity target;

  private View btnBackView;

  public CombinationFromPlaylistActivity_ViewBinding(CombinationFromPlaylistActivity target) {
    // With no source given, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public CombinationFromPlaylistActivity_ViewBinding(final CombinationFromPlaylistActivity target,
      View source) {
    // The base class binds its fields first, before this class fills its own.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the view is missing or of
    // the wrong type.
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.crossbar = Utils.findRequiredView(source, R.id.crossbar, "field 'crossbar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The description names both the field and the click method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'backPress'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    // Kept so unbind can remove the click listener it sets.
    btnBackView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
    target.artPlaylist = Utils.findRequiredViewAsType(source, R.id.artPlaylist, "field 'artPlaylist'", ImageView.class);
    target.bottomSheetPlayQueue = Utils.findRequiredViewAsType(source, R.id.bottomSheetPlayQueue, "field 'bottomSheetPlayQueue'", LinearLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    CombinationFromPlaylistActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarLayout = null;
    target.viewContainer = null;
    target.toolbar = null;
    target.crossbar = null;
    target.recyclerView = null;
    target.viewEmpty = null;
    target.progressBar = null;
    target.btnBack = null;
    target.artPlaylist = null;
    target.bottomSheetPlayQueue = null;
    target.collapsingToolbarLayout = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
