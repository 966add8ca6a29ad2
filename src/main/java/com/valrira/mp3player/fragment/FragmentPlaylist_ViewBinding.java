/*
 * Connects FragmentPlaylist to its layout: five views are found by id, cast and stored in the
 * fragment's @BindView fields. The create-playlist button has no field and only gets a click
 * listener that calls createPlaylist. unbind clears the five fields, detaches that listener and
 * forgets the button, and throws if called a second time.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentPlaylist_ViewBinding implements Unbinder {
  private FragmentPlaylist target;

  private View btnCreatePlayListView;

  @UiThread
  public FragmentPlaylist_ViewBinding(final FragmentPlaylist target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is absent from the layout or the view
    // has another type.
    target.viewMore = Utils.findRequiredViewAsType(source, R.id.viewOption, "field 'viewMore'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvPlaylist, "field 'recyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.countPlaylist = Utils.findRequiredViewAsType(source, R.id.countPlaylist, "field 'countPlaylist'", TextView.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
    // Only this binding keeps the button, in btnCreatePlayListView, so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnCreatePlayList, "method 'createPlaylist'");
    btnCreatePlayListView = view;
    // Debouncing ignores a repeat click that comes before the first is handled, so a quick double
    // tap opens a single create dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPlaylist();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPlaylist target = this.target;
    // Throws on a second unbind because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMore = null;
    target.recyclerView = null;
    target.progress = null;
    target.countPlaylist = null;
    target.pullToRefresh = null;

    btnCreatePlayListView.setOnClickListener(null);
    btnCreatePlayListView = null;
  }
}
