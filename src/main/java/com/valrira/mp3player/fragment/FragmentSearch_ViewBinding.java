/*
 * Binds the search fragment's views with Butter Knife. The constructor finds edtSearch,
 * btnCleanSearch, the recycler, emptyView and btnBack in source and assigns them to the fragment's
 * fields, failing if a required view is missing or of the wrong type. It also routes btnBack
 * clicks to backPress through a DebouncingOnClickListener. unbind nulls those fields and removes
 * the click listener, so the fragment must not touch them afterwards.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class FragmentSearch_ViewBinding implements Unbinder {
  private FragmentSearch target;

  private View btnBackView;

  public FragmentSearch_ViewBinding(FragmentSearch target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.btnCleanSearch = Utils.findRequiredViewAsType(source, R.id.btnCleanSearch, "field 'btnCleanSearch'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerSearch, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    View view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'backPress'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    // Kept so unbind can detach the click listener from the same view.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPress();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentSearch target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.btnCleanSearch = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.btnBack = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
