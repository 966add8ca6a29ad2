/*
 * Butter Knife binder that fills the seven view fields of an album row holder from its inflated
 * layout and clears them again. The constructor looks up each required view by id and casts it to
 * the field's type. unbind drops the holder reference and nulls each field so the row's views can
 * be released, and it may run only once.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class AlbumAudioAdapter$VideoHolder_ViewBinding implements Unbinder {
  private AlbumAudioAdapter.VideoHolder target;

  public AlbumAudioAdapter$VideoHolder_ViewBinding(AlbumAudioAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // The quoted text is the description Butter Knife uses in its error when the id is absent from
    // the layout or the view has another type.
    target.viewItem = Utils.findRequiredViewAsType(source, R.id.viewItem, "field 'viewItem'", RelativeLayout.class);
    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tvFolderName, "field 'tvFolderName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", RelativeLayout.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.imgMore, "field 'imgMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumAudioAdapter.VideoHolder target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewItem = null;
    target.imgFolder = null;
    target.tvFolderName = null;
    target.tvCount = null;
    target.tvArtist = null;
    target.btnMore = null;
    target.imgMore = null;
  }
}
