/*
 * Connects a track row's holder to its views. The constructor finds each required view by id under
 * the row's root view and stores it in the matching holder field. unbind clears those fields so
 * the holder no longer keeps the views. The constructor must run before any field is read, and
 * unbind may run only once.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class CombinationPlaylistAdapter$AudioHolder_ViewBinding implements Unbinder {
  private CombinationPlaylistAdapter.AudioHolder target;

  @UiThread
  public CombinationPlaylistAdapter$AudioHolder_ViewBinding(CombinationPlaylistAdapter.AudioHolder target,
      View source) {
    this.target = target;

    // Butter Knife's lookup throws if the id is absent from the inflated layout or the view is not
    // of the class given, so the layout and these types must agree.
    target.viewTracks = Utils.findRequiredViewAsType(source, R.id.viewTracks, "field 'viewTracks'", RelativeLayout.class);
    target.imgTracks = Utils.findRequiredViewAsType(source, R.id.imgTracks, "field 'imgTracks'", ImageView.class);
    target.tvTracksName = Utils.findRequiredViewAsType(source, R.id.tvTracksName, "field 'tvTracksName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tvSinger, "field 'tvSinger'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", RelativeLayout.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CombinationPlaylistAdapter.AudioHolder target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTracks = null;
    target.imgTracks = null;
    target.tvTracksName = null;
    target.tvSinger = null;
    target.btnMore = null;
    target.imgMore = null;
    target.imgDevice = null;
  }
}
