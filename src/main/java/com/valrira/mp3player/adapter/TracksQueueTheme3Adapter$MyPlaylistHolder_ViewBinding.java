/*
 * Fills the five view fields of a queue row holder with views looked up by id under a source view,
 * and unbind sets them back to null so the holder stops holding those views. The constructor runs
 * first and binds every field at once. unbind works only once, because it clears target before the
 * fields and a second call then finds it null.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class TracksQueueTheme3Adapter$MyPlaylistHolder_ViewBinding implements Unbinder {
  private TracksQueueTheme3Adapter.MyPlaylistHolder target;

  @UiThread
  public TracksQueueTheme3Adapter$MyPlaylistHolder_ViewBinding(TracksQueueTheme3Adapter.MyPlaylistHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by resource id and casts it to the field's type; ButterKnife puts
    // the quoted field name in the error it raises when a required view is missing.
    target.backgroundQueue = Utils.findRequiredViewAsType(source, R.id.backgroundQueue, "field 'backgroundQueue'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.imgTracks = Utils.findRequiredViewAsType(source, R.id.imgTracks, "field 'imgTracks'", ImageView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.btnRemoveTracks = Utils.findRequiredViewAsType(source, R.id.btnRemoveTracks, "field 'btnRemoveTracks'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracksQueueTheme3Adapter.MyPlaylistHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind stops here
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundQueue = null;
    target.tvTitle = null;
    target.imgTracks = null;
    target.tv_user = null;
    target.btnRemoveTracks = null;
  }
}
