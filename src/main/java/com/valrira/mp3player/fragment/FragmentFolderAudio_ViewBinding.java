/*
 * Binds FragmentFolderAudio's recyclerView, viewEmpty, pullToRefresh and progressBar fields to
 * views in the inflated layout, and unbind clears all four.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentFolderAudio_ViewBinding implements Unbinder {
  private FragmentFolderAudio target;

  @UiThread
  public FragmentFolderAudio_ViewBinding(FragmentFolderAudio target, View source) {
    this.target = target;

    // recyclerView comes from the rcvTracksFolder id. If any of the four ids is missing or holds
    // another view type, the constructor throws and the fields after it stay unset.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvTracksFolder, "field 'recyclerView'", RecyclerView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", LinearLayout.class);
    target.pullToRefresh = Utils.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'pullToRefresh'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentFolderAudio target = this.target;
    // target is nulled before the fields, so unbind works only once; a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.pullToRefresh = null;
    target.progressBar = null;
  }
}
