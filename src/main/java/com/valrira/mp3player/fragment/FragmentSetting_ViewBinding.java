/*
 * Looks up each view the FragmentSetting fragment needs from an inflated layout and stores it in
 * that fragment's fields, then clears those fields again on unbind. The constructor must run with
 * a view tree that contains every listed id, and unbind is the matching teardown, allowed once per
 * binding. The fragment reads these fields directly across classes, so they cannot be private
 * there.
 */
package com.valrira.mp3player.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * released.
 */
public class FragmentSetting_ViewBinding implements Unbinder {
  private FragmentSetting target;

  /**
   * Each lookup finds the view by id inside source and casts it to the given class;
   * Utils.findRequiredViewAsType throws IllegalStateException naming the field from its
   * description string when the id is absent or the view has another type. A layout missing any of
   * these ids therefore fails here rather than later with a NullPointerException in the fragment.
   */
  public FragmentSetting_ViewBinding(FragmentSetting target, View source) {
    this.target = target;

    target.tvMediaMain = Utils.findRequiredViewAsType(source, R.id.tvMediaMain, "field 'tvMediaMain'", TextView.class);
    target.tvPlaybackMain = Utils.findRequiredViewAsType(source, R.id.tvPlaybackMain, "field 'tvPlaybackMain'", TextView.class);
    target.tvAboutMain = Utils.findRequiredViewAsType(source, R.id.tvAboutMain, "field 'tvAboutMain'", TextView.class);
    target.subTextNoMediaDots = Utils.findRequiredViewAsType(source, R.id.subTextNoMediaDots, "field 'subTextNoMediaDots'", TextView.class);
    target.subTextNoMedia = Utils.findRequiredViewAsType(source, R.id.subTextNoMedia, "field 'subTextNoMedia'", TextView.class);
    target.subTextBrightness = Utils.findRequiredViewAsType(source, R.id.subTextBrightness, "field 'subTextBrightness'", TextView.class);
    target.subTextRememberAspect = Utils.findRequiredViewAsType(source, R.id.subTextRememberAspect, "field 'subTextRememberAspect'", TextView.class);
    target.subTextAutoNext = Utils.findRequiredViewAsType(source, R.id.subTextAutoNext, "field 'subTextAutoNext'", TextView.class);
    target.subTextResume = Utils.findRequiredViewAsType(source, R.id.subTextResume, "field 'subTextResume'", TextView.class);
    target.subTextRememberBackground = Utils.findRequiredViewAsType(source, R.id.subTextRememberBackground, "field 'subTextRememberBackground'", TextView.class);
    target.summaryTextNoMediaDots = Utils.findRequiredViewAsType(source, R.id.summaryTextNoMediaDots, "field 'summaryTextNoMediaDots'", TextView.class);
    target.summaryTextNoMedia = Utils.findRequiredViewAsType(source, R.id.summaryTextNoMedia, "field 'summaryTextNoMedia'", TextView.class);
    target.summaryTextRememberBrightness = Utils.findRequiredViewAsType(source, R.id.summaryTextRememberBrightness, "field 'summaryTextRememberBrightness'", TextView.class);
    target.summaryTextRememberAspect = Utils.findRequiredViewAsType(source, R.id.summaryTextRememberAspect, "field 'summaryTextRememberAspect'", TextView.class);
    target.summaryTextAutoNext = Utils.findRequiredViewAsType(source, R.id.summaryTextAutoNext, "field 'summaryTextAutoNext'", TextView.class);
    target.summaryTextResume = Utils.findRequiredViewAsType(source, R.id.summaryTextResume, "field 'summaryTextResume'", TextView.class);
    target.summaryTextRememberBackground = Utils.findRequiredViewAsType(source, R.id.summaryTextRememberBackground, "field 'summaryTextRememberBackground'", TextView.class);
    target.switchCompatScanDot = Utils.findRequiredViewAsType(source, R.id.switchCompatScanDot, "field 'switchCompatScanDot'", SwitchCompat.class);
    // The field name and the id differ here: the view comes from R.id.switchCompatNoMedia, so
    // renaming either the layout id or this field means keeping this mapping in step.
    target.switchNoMedia = Utils.findRequiredViewAsType(source, R.id.switchCompatNoMedia, "field 'switchNoMedia'", SwitchCompat.class);
    target.switchRememberBrightness = Utils.findRequiredViewAsType(source, R.id.switchRememberBrightness, "field 'switchRememberBrightness'", SwitchCompat.class);
    target.switchRememberAspect = Utils.findRequiredViewAsType(source, R.id.switchRememberAspect, "field 'switchRememberAspect'", SwitchCompat.class);
    target.switchAutoNext = Utils.findRequiredViewAsType(source, R.id.switchAutoNext, "field 'switchAutoNext'", SwitchCompat.class);
    target.switchRememberBackgroundPlay = Utils.findRequiredViewAsType(source, R.id.switchRememberBackgroundPlay, "field 'switchRememberBackgroundPlay'", SwitchCompat.class);
    target.switchResume = Utils.findRequiredViewAsType(source, R.id.switchResume, "field 'switchResume'", SwitchCompat.class);
    // The share, vote and feedback entries are each bound as a RelativeLayout container plus two
    // separate text views, so the layout must give each container exactly that type for the cast
    // check to pass.
    target.btnShareApp = Utils.findRequiredViewAsType(source, R.id.btnShareApp, "field 'btnShareApp'", RelativeLayout.class);
    target.tvShareApp = Utils.findRequiredViewAsType(source, R.id.tvShareApp, "field 'tvShareApp'", TextView.class);
    target.tvShareAppSummary = Utils.findRequiredViewAsType(source, R.id.tvShareAppSummary, "field 'tvShareAppSummary'", TextView.class);
    target.btnVoteApp = Utils.findRequiredViewAsType(source, R.id.btnVoteApp, "field 'btnVoteApp'", RelativeLayout.class);
    target.tvVoteApp = Utils.findRequiredViewAsType(source, R.id.tvVoteApp, "field 'tvVoteApp'", TextView.class);
    target.tvVoteAppSummary = Utils.findRequiredViewAsType(source, R.id.tvVoteAppSummary, "field 'tvVoteAppSummary'", TextView.class);
    target.btnFeedBack = Utils.findRequiredViewAsType(source, R.id.btnFeedBack, "field 'btnFeedBack'", RelativeLayout.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tvFeedBack, "field 'tvFeedBack'", TextView.class);
    target.tvFeedBackSummary = Utils.findRequiredViewAsType(source, R.id.tvFeedBackSummary, "field 'tvFeedBackSummary'", TextView.class);
    // Unlike the other btn fields, btnAboutUs is looked up as a TextView, so the view with this id
    // must be a TextView or a subclass of it; a RelativeLayout here would make the type check
    // throw.
    target.btnAboutUs = Utils.findRequiredViewAsType(source, R.id.btnAboutUs, "field 'btnAboutUs'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local and nulls the field before touching any view, so a second unbind
    // hits the null check and throws instead of silently doing nothing.
    FragmentSetting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field stops the fragment from holding the old view tree once its view
    // is gone; fragment code that touches these fields afterwards gets a NullPointerException
    // until a new binding runs.
    target.tvMediaMain = null;
    target.tvPlaybackMain = null;
    target.tvAboutMain = null;
    target.subTextNoMediaDots = null;
    target.subTextNoMedia = null;
    target.subTextBrightness = null;
    target.subTextRememberAspect = null;
    target.subTextAutoNext = null;
    target.subTextResume = null;
    target.subTextRememberBackground = null;
    target.summaryTextNoMediaDots = null;
    target.summaryTextNoMedia = null;
    target.summaryTextRememberBrightness = null;
    target.summaryTextRememberAspect = null;
    target.summaryTextAutoNext = null;
    target.summaryTextResume = null;
    target.summaryTextRememberBackground = null;
    target.switchCompatScanDot = null;
    target.switchNoMedia = null;
    target.switchRememberBrightness = null;
    target.switchRememberAspect = null;
    target.switchAutoNext = null;
    target.switchRememberBackgroundPlay = null;
    target.switchResume = null;
    target.btnShareApp = null;
    target.tvShareApp = null;
    target.tvShareAppSummary = null;
    target.btnVoteApp = null;
    target.tvVoteApp = null;
    target.tvVoteAppSummary = null;
    target.btnFeedBack = null;
    target.tvFeedBack = null;
    target.tvFeedBackSummary = null;
    target.btnAboutUs = null;
    target.tvVersion = null;
  }
}
