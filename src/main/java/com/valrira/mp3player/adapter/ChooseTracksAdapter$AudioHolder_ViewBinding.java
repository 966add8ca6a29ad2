/*
 * Connects a ChooseTracksAdapter.AudioHolder to its row: the constructor finds each of the five
 * views by id in the source view and stores it in the holder's field, and unbind later sets those
 * fields back to null. findRequiredViewAsType fails at bind time when an id is missing or the view
 * has a different type.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class ChooseTracksAdapter$AudioHolder_ViewBinding implements Unbinder {
  private ChooseTracksAdapter.AudioHolder target;

  public ChooseTracksAdapter$AudioHolder_ViewBinding(ChooseTracksAdapter.AudioHolder target,
      View source) {
    this.target = target;

    target.viewTracks = Utils.findRequiredViewAsType(source, R.id.viewTracks, "field 'viewTracks'", RelativeLayout.class);
    target.imgTracks = Utils.findRequiredViewAsType(source, R.id.imgTracks, "field 'imgTracks'", ImageView.class);
    target.tvTracksName = Utils.findRequiredViewAsType(source, R.id.tvTracksName, "field 'tvTracksName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tvSinger, "field 'tvSinger'", TextView.class);
    target.checkboxTracks = Utils.findRequiredViewAsType(source, R.id.checkboxTracks, "field 'checkboxTracks'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ChooseTracksAdapter.AudioHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTracks = null;
    target.imgTracks = null;
    target.tvTracksName = null;
    target.tvSinger = null;
    target.checkboxTracks = null;
  }
}
