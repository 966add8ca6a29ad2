/*
 * Looks up the five row views by id in the inflated item layout and stores them in the holder's
 * fields, so the adapter can read them directly while binding. The lookups run only in the
 * constructor, and unbind() sets every field back to null.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class CombinationQueueAdapter$MyPlaylistHolder_ViewBinding implements Unbinder {
  private CombinationQueueAdapter.MyPlaylistHolder target;

  public CombinationQueueAdapter$MyPlaylistHolder_ViewBinding(
      CombinationQueueAdapter.MyPlaylistHolder target, View source) {
    this.target = target;

    // Each lookup is "required": if the id is missing from the layout or the view has another
    // type, ButterKnife throws here, and the quoted field name appears in that error.
    target.backgroundQueue = Utils.findRequiredViewAsType(source, R.id.backgroundQueue, "field 'backgroundQueue'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.imgTracks = Utils.findRequiredViewAsType(source, R.id.imgTracks, "field 'imgTracks'", ImageView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.btnRemoveTracks = Utils.findRequiredViewAsType(source, R.id.btnRemoveTracks, "field 'btnRemoveTracks'", ImageButton.class);
  }

  @Override
  public void unbind() {
    CombinationQueueAdapter.MyPlaylistHolder target = this.target;
    // The target is cleared just below, so a second call to unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundQueue = null;
    target.tvTitle = null;
    target.imgTracks = null;
    target.tv_user = null;
    target.btnRemoveTracks = null;
  }
}
