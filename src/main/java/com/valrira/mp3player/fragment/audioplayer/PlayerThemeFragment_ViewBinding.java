/*
 * Binds the fragment's appbarLayout field to the RelativeLayout with that id in the given view,
 * and clears the field again on unbind.
 */
package com.valrira.mp3player.fragment.audioplayer;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class PlayerThemeFragment_ViewBinding implements Unbinder {
  private PlayerThemeFragment target;

  @UiThread
  public PlayerThemeFragment_ViewBinding(PlayerThemeFragment target, View source) {
    this.target = target;

    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PlayerThemeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be undone only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarLayout = null;
  }
}
