/*
 * Finds the five row views of a genre list holder by id and stores them in the holder's fields.
 * unbind clears those fields again.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class GenresAudioAdapter$VideoHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by the first unbind, which is how a second call is
   * detected.
   */
  private GenresAudioAdapter.VideoHolder target;

  public GenresAudioAdapter$VideoHolder_ViewBinding(GenresAudioAdapter.VideoHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted string names the field in that error.
    target.viewItem = Utils.findRequiredViewAsType(source, R.id.viewItem, "field 'viewItem'", RelativeLayout.class);
    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tvFolderName, "field 'tvFolderName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    GenresAudioAdapter.VideoHolder target = this.target;
    // Unbinding twice fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewItem = null;
    target.imgFolder = null;
    target.tvFolderName = null;
    target.tvCount = null;
    target.btnMore = null;
  }
}
