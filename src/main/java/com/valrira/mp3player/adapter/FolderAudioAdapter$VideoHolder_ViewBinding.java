/*
 * Binds the five views of a folder row into the matching FolderAudioAdapter.VideoHolder fields
 * when the holder is built, and clears them again on unbind. Each lookup uses ButterKnife's
 * Utils.findRequiredViewAsType, which throws if the id is missing from the source view or the view
 * has a different type.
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

public class FolderAudioAdapter$VideoHolder_ViewBinding implements Unbinder {
  private FolderAudioAdapter.VideoHolder target;

  @UiThread
  public FolderAudioAdapter$VideoHolder_ViewBinding(FolderAudioAdapter.VideoHolder target,
      View source) {
    this.target = target;

    target.viewItem = Utils.findRequiredViewAsType(source, R.id.viewItem, "field 'viewItem'", RelativeLayout.class);
    target.imgFolder = Utils.findRequiredViewAsType(source, R.id.imgFolder, "field 'imgFolder'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tvFolderName, "field 'tvFolderName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderAudioAdapter.VideoHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target. Clearing target before the
    // fields makes the binding usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewItem = null;
    target.imgFolder = null;
    target.tvFolderName = null;
    target.tvCount = null;
    target.btnMore = null;
  }
}
