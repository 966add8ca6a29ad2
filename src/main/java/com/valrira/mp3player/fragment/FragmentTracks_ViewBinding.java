/*
 * Binds the four views FragmentTracks uses (list, empty view, pull-to-refresh layout, progress
 * bar) from its inflated layout into the fragment's fields, failing with IllegalStateException if
 * an id is missing or has another type, and clears them on unbind.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentTracks_ViewBinding implements Unbinder {
  private FragmentTracks target;

  public FragmentTracks_ViewBinding(FragmentTracks target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvTracks, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", LinearLayout.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind throw, and the field clears release the old
    // views.
    FragmentTracks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.pullToRefresh = null;
    target.progress = null;
  }
}
