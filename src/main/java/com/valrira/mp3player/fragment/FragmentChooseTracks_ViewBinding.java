/*
 * Wires FragmentChooseTracks's six bound fields to their views in the inflated layout, and on
 * unbind sets all six back to null.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentChooseTracks_ViewBinding implements Unbinder {
  private FragmentChooseTracks target;

  @UiThread
  public FragmentChooseTracks_ViewBinding(FragmentChooseTracks target, View source) {
    this.target = target;

    // The recycler view is looked up by the rcvTracks id. Each lookup throws if its id is not in
    // the layout, and any field after a failed lookup stays unset.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcvTracks, "field 'recyclerView'", RecyclerView.class);
    // emptyView is declared as a plain View, so it uses findRequiredView, which does no type
    // check.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.viewCheckAll = Utils.findRequiredViewAsType(source, R.id.viewCheckAll, "field 'viewCheckAll'", RelativeLayout.class);
    target.checkboxAll = Utils.findRequiredViewAsType(source, R.id.checkboxAll, "field 'checkboxAll'", CheckBox.class);
    target.tvLabelSelect = Utils.findRequiredViewAsType(source, R.id.tvLabelSelect, "field 'tvLabelSelect'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentChooseTracks target = this.target;
    // Clearing target before the fields makes a second unbind throw IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.progress = null;
    target.viewCheckAll = null;
    target.checkboxAll = null;
    target.tvLabelSelect = null;
  }
}
