/*
 * Butter Knife binder for an artist row holder. Its constructor finds each required view by id in
 * the row layout and stores it, cast to the field's type. unbind releases the holder and nulls
 * those same fields, and calling it a second time is refused.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class ArtistsAudioAdapter$VideoHolder_ViewBinding implements Unbinder {
  private ArtistsAudioAdapter.VideoHolder target;

  public ArtistsAudioAdapter$VideoHolder_ViewBinding(ArtistsAudioAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // The description string appears in Butter Knife's error if R.id.viewItem is missing or is not
    // a RelativeLayout; the lines below follow the same rule.
    target.viewItem = Utils.findRequiredViewAsType(source, R.id.viewItem, "field 'viewItem'", RelativeLayout.class);
    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tvFolderName, "field 'tvFolderName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvCountSong = Utils.findRequiredViewAsType(source, R.id.tvCountSong, "field 'tvCountSong'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", RelativeLayout.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArtistsAudioAdapter.VideoHolder target = this.target;
    // target is null only after a previous unbind, so this check makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewItem = null;
    target.imgFolder = null;
    target.tvFolderName = null;
    target.tvCount = null;
    target.tvCountSong = null;
    target.btnMore = null;
    target.imgMore = null;
  }
}
