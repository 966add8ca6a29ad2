/*
 * Binds FragmentArtistsAudio's four view fields to its inflated layout and releases them. The
 * constructor does the lookups, and unbind sets the fields back to null. A binding can be released
 * only once.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentArtistsAudio_ViewBinding implements Unbinder {
  private FragmentArtistsAudio target;

  @UiThread
  public FragmentArtistsAudio_ViewBinding(FragmentArtistsAudio target, View source) {
    this.target = target;

    // Looks up each view by id and checks its type; a missing or mismatched view fails with a
    // message naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvTracksFolder, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", LinearLayout.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentArtistsAudio target = this.target;
    // Calling unbind a second time throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views.
    target.recyclerView = null;
    target.viewEmpty = null;
    target.pullToRefresh = null;
    target.progressBar = null;
  }
}
