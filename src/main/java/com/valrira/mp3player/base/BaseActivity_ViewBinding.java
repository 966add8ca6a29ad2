/*
 * Binds the view fields of BaseActivity to views found by resource id and clears them again. The
 * one-argument constructor searches the activity window's decor view, so the activity's content
 * must already be set. The two-argument constructor fills each field with
 * Utils.findRequiredViewAsType, which fails when a view with that id is absent or is not of the
 * given class. unbind nulls every field the constructor set and works only once per instance.
 */
package com.valrira.mp3player.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null in unbind, which marks the bindings as
   * cleared.
   */
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // Delegates with the decor view as root, so every lookup below searches the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;
    // The quoted text names the target field and is used only in the failure message when the
    // lookup fails.
    target.playerBottomSheetAudio = Utils.findRequiredViewAsType(source, R.id.playerBottomSheetAudio, "field 'playerBottomSheetAudio'", LinearLayout.class);
    target.viewPlayerBottom = Utils.findRequiredViewAsType(source, R.id.viewPlayerBottom, "field 'viewPlayerBottom'", RelativeLayout.class);
    target.imgPlayQueueAudio = Utils.findRequiredViewAsType(source, R.id.imgPlayQueueAudio, "field 'imgPlayQueueAudio'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.imgNext, "field 'imgNext'", ImageView.class);
    target.controlBottomAudio = Utils.findRequiredViewAsType(source, R.id.controlBottomAudio, "field 'controlBottomAudio'", LinearLayout.class);
    target.btnNextAudio = Utils.findRequiredViewAsType(source, R.id.btnNextAudio, "field 'btnNextAudio'", RelativeLayout.class);
    target.btnPlayAudio = Utils.findRequiredViewAsType(source, R.id.btnPlayAudio, "field 'btnPlayAudio'", RelativeLayout.class);
    target.btnPlayQueueAudio = Utils.findRequiredViewAsType(source, R.id.btnPlayQueueAudio, "field 'btnPlayQueueAudio'", RelativeLayout.class);
    // Field and id names differ here and below: imgPlayAudio comes from R.id.imgPlay,
    // progressAudio from R.id.progressBottomPlayer and btnClose from R.id.btnCloseQueue.
    target.imgPlayAudio = Utils.findRequiredViewAsType(source, R.id.imgPlay, "field 'imgPlayAudio'", ImageView.class);
    target.progressAudio = Utils.findRequiredViewAsType(source, R.id.progressBottomPlayer, "field 'progressAudio'", ProgressBar.class);
    target.artworkUrlAudio = Utils.findRequiredViewAsType(source, R.id.artworkUrlAudio, "field 'artworkUrlAudio'", CircleImageView.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);
    target.tvSingerAudio = Utils.findRequiredViewAsType(source, R.id.tvSingerAudio, "field 'tvSingerAudio'", TextView.class);
    target.rcvPlayerQueue = Utils.findRequiredViewAsType(source, R.id.rcvPlayerQueue, "field 'rcvPlayerQueue'", RecyclerView.class);
    target.bottomSheetPlayQueue = Utils.findRequiredViewAsType(source, R.id.bottomSheetPlayQueue, "field 'bottomSheetPlayQueue'", LinearLayout.class);
    target.bgBottomPlayerQueue = Utils.findRequiredViewAsType(source, R.id.bgBottomPlayerQueue, "field 'bgBottomPlayerQueue'", ImageView.class);
    target.tvListenOption = Utils.findRequiredViewAsType(source, R.id.tvListenOption, "field 'tvListenOption'", TextView.class);
    target.tvCountTracks = Utils.findRequiredViewAsType(source, R.id.tvCountTracks, "field 'tvCountTracks'", TextView.class);
    target.imgListenOption = Utils.findRequiredViewAsType(source, R.id.imgListenOption, "field 'imgListenOption'", ImageView.class);
    target.btnListenOption = Utils.findRequiredViewAsType(source, R.id.btnListenOption, "field 'btnListenOption'", LinearLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnCloseQueue, "field 'btnClose'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind on the same instance throws here instead of silently nulling fields of a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binder no longer refers to the activity.
    this.target = null;

    target.playerBottomSheetAudio = null;
    target.viewPlayerBottom = null;
    target.imgPlayQueueAudio = null;
    target.imgNext = null;
    target.controlBottomAudio = null;
    target.btnNextAudio = null;
    target.btnPlayAudio = null;
    target.btnPlayQueueAudio = null;
    target.imgPlayAudio = null;
    target.progressAudio = null;
    target.artworkUrlAudio = null;
    target.tvAudioName = null;
    target.tvSingerAudio = null;
    target.rcvPlayerQueue = null;
    target.bottomSheetPlayQueue = null;
    target.bgBottomPlayerQueue = null;
    target.tvListenOption = null;
    target.tvCountTracks = null;
    target.imgListenOption = null;
    target.btnListenOption = null;
    target.btnClose = null;
  }
}
