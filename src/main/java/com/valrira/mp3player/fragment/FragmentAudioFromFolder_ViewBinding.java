/*
 * Binds FragmentAudioFromFolder's list and progress bar to its layout and releases them. The
 * constructor looks up both views; unbind clears them and may run only once.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentAudioFromFolder_ViewBinding implements Unbinder {
  private FragmentAudioFromFolder target;

  @UiThread
  public FragmentAudioFromFolder_ViewBinding(FragmentAudioFromFolder target, View source) {
    this.target = target;

    // Each view is found by id and type; a missing or mismatched view fails with a message naming
    // the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAudioFromFolder target = this.target;
    // A repeated unbind throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the old views be freed.
    target.recyclerView = null;
    target.progressBar = null;
  }
}
