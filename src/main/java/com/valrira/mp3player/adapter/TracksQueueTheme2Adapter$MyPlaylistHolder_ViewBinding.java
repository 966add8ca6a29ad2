/*
 * Connects the five views of one TracksQueueTheme2Adapter row to the holder's fields by id,
 * casting each one to the field's type. unbind later sets all five fields back to null.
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

public class TracksQueueTheme2Adapter$MyPlaylistHolder_ViewBinding implements Unbinder {
  private TracksQueueTheme2Adapter.MyPlaylistHolder target;

  public TracksQueueTheme2Adapter$MyPlaylistHolder_ViewBinding(
      TracksQueueTheme2Adapter.MyPlaylistHolder target, View source) {
    // The holder is remembered for unbind. Each lookup throws, naming the field, when the id is
    // missing or the view is of another type.
    this.target = target;

    target.backgroundQueue = Utils.findRequiredViewAsType(source, R.id.backgroundQueue, "field 'backgroundQueue'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.imgTracks = Utils.findRequiredViewAsType(source, R.id.imgTracks, "field 'imgTracks'", ImageView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.btnRemoveTracks = Utils.findRequiredViewAsType(source, R.id.btnRemoveTracks, "field 'btnRemoveTracks'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TracksQueueTheme2Adapter.MyPlaylistHolder target = this.target;
    // The target is cleared before the fields, so calling unbind twice throws on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundQueue = null;
    target.tvTitle = null;
    target.imgTracks = null;
    target.tv_user = null;
    target.btnRemoveTracks = null;
  }
}
