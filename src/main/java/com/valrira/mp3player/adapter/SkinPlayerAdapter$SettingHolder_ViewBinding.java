/*
 * Connects a SkinPlayerAdapter.SettingHolder to the views in its row: the constructor looks up
 * three views by id and stores them into the holder's fields, and unbind sets those fields back to
 * null.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class SkinPlayerAdapter$SettingHolder_ViewBinding implements Unbinder {
  private SkinPlayerAdapter.SettingHolder target;

  public SkinPlayerAdapter$SettingHolder_ViewBinding(SkinPlayerAdapter.SettingHolder target,
      View source) {
    this.target = target;

    // The sample view is looked up as an ImageView, matching the holder's field type.
    target.viewSampleTheme = Utils.findRequiredViewAsType(source, R.id.viewSampleTheme, "field 'viewSampleTheme'", ImageView.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tvTheme, "field 'tvTheme'", TextView.class);
    target.viewChecked = Utils.findRequiredViewAsType(source, R.id.viewChecked, "field 'viewChecked'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SkinPlayerAdapter.SettingHolder target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSampleTheme = null;
    target.tvTheme = null;
    target.viewChecked = null;
  }
}
