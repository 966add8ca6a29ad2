/*
 * Fills each view field of ChooseCombinationActivity by looking up its id in a source view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as the
 * source. The two-argument one lets BaseActivity_ViewBinding bind first, then sets eleven fields
 * through findRequiredViewAsType, which fails with the quoted field name when a view is absent or
 * of the wrong type.
 */
package com.valrira.mp3player.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

public class ChooseCombinationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks this binding as already released.
   */
  private ChooseCombinationActivity target;

  public ChooseCombinationActivity_ViewBinding(ChooseCombinationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCombinationActivity_ViewBinding(ChooseCombinationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", RelativeLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.btnCleanSearch = Utils.findRequiredViewAsType(source, R.id.btnCleanSearch, "field 'btnCleanSearch'", ImageButton.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", ImageView.class);
    // The field is named tabs but its view id is tabLayout.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.btnAddToPlayList = Utils.findRequiredViewAsType(source, R.id.btnAddToPlayList, "field 'btnAddToPlayList'", ImageView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", RelativeLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.titleToolbar, "field 'titleToolbar'", TextView.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChooseCombinationActivity target = this.target;
    // A second unbind call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewSearch = null;
    target.edtSearch = null;
    target.btnCleanSearch = null;
    target.btnSearch = null;
    target.tabs = null;
    target.viewPager = null;
    target.btnAddToPlayList = null;
    target.appbarLayout = null;
    target.btnBack = null;
    target.titleToolbar = null;
    target.viewContainer = null;

    // Parent views are released last, mirroring the constructor, where the parent binds first.
    super.unbind();
  }
}
