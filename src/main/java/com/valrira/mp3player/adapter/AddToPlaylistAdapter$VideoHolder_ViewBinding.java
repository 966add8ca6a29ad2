/*
 * Fills the three annotated view fields of AddToPlaylistAdapter.VideoHolder from a row view and
 * clears them again on unbind. The constructor does the lookups, and unbind nulls the fields and
 * may run once.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class AddToPlaylistAdapter$VideoHolder_ViewBinding implements Unbinder {
  private AddToPlaylistAdapter.VideoHolder target;

  public AddToPlaylistAdapter$VideoHolder_ViewBinding(AddToPlaylistAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout lacks the ID or the view is of another type, so
    // item_playlist_add must hold all three views.
    target.viewPlaylist = Utils.findRequiredViewAsType(source, R.id.viewPlaylist, "field 'viewPlaylist'", LinearLayout.class);
    target.imgPlaylist = Utils.findRequiredViewAsType(source, R.id.imgPlaylist, "field 'imgPlaylist'", ImageView.class);
    target.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.tvPlaylistName, "field 'tvPlaylistName'", TextView.class);
  }

  @Override
  public void unbind() {
    AddToPlaylistAdapter.VideoHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPlaylist = null;
    target.imgPlaylist = null;
    target.tvPlaylistName = null;
  }
}
