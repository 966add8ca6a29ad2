/*
 * Connects FragmentAudioFromPlaylist's recyclerView and progressBar fields to the views with those
 * ids in an inflated layout, and clears both again on unbind.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentAudioFromPlaylist_ViewBinding implements Unbinder {
  private FragmentAudioFromPlaylist target;

  @UiThread
  public FragmentAudioFromPlaylist_ViewBinding(FragmentAudioFromPlaylist target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentAudioFromPlaylist target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
