/*
 * Links FragmentAudio's tabs and viewPager fields to the tabLayout and viewPager views of a given
 * layout, and drops both references on unbind.
 */
package com.valrira.mp3player.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentAudio_ViewBinding implements Unbinder {
  private FragmentAudio target;

  @UiThread
  public FragmentAudio_ViewBinding(FragmentAudio target, View source) {
    this.target = target;

    // The field named tabs is looked up under the tabLayout id. If either lookup fails,
    // construction stops with an exception and viewPager is left unset.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FragmentAudio target = this.target;
    // Nulling target first makes any later unbind call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
  }
}
