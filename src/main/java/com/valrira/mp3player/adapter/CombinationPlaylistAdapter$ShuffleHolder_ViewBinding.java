/*
 * Connects the shuffle header's holder to its views. The constructor looks up each required view
 * by id and stores it on the holder. unbind clears the fields and the target, so any later unbind
 * throws.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class CombinationPlaylistAdapter$ShuffleHolder_ViewBinding implements Unbinder {
  private CombinationPlaylistAdapter.ShuffleHolder target;

  @UiThread
  public CombinationPlaylistAdapter$ShuffleHolder_ViewBinding(CombinationPlaylistAdapter.ShuffleHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or holds a different view class,
    // so a layout change shows up when the holder is created rather than later.
    target.viewShuffle = Utils.findRequiredViewAsType(source, R.id.viewShuffle, "field 'viewShuffle'", LinearLayout.class);
    target.btnAddToPlaylist = Utils.findRequiredViewAsType(source, R.id.btnAddToPlaylist, "field 'btnAddToPlaylist'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvLabelShuffle = Utils.findRequiredViewAsType(source, R.id.tvLabelShuffle, "field 'tvLabelShuffle'", TextView.class);
    target.imgShuffle = Utils.findRequiredViewAsType(source, R.id.imgShuffle, "field 'imgShuffle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationPlaylistAdapter.ShuffleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewShuffle = null;
    target.btnAddToPlaylist = null;
    target.tvCount = null;
    target.tvLabelShuffle = null;
    target.imgShuffle = null;
  }
}
