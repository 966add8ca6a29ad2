/*
 * Binds the AudioPlayer's view fields and two click handlers to views found under a source view,
 * and later releases them. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. It then attaches debounced listeners to the back and
 * theme buttons, which call the target's onBackPress and onThemePlayer. unbind reverses this: it
 * nulls every field it set, detaches both listeners and marks the binding cleared, so it can run
 * only once per binding.
 */
package com.valrira.mp3player.widget.AudioPlayer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class AudioPlayer_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private AudioPlayer target;

  /**
   * Kept so unbind can detach the back listener, because the target has no field for this view.
   */
  private View viewBackPlayer;

  private View viewThemePlayer;

  public AudioPlayer_ViewBinding(AudioPlayer target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted string names the member in that error message.
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", RelativeLayout.class);
    target.bgPlayer = Utils.findRequiredViewAsType(source, R.id.bgPlayer, "field 'bgPlayer'", ImageView.class);
    // The field btnPlayer is bound to the view with id btnPlay.
    target.btnPlayer = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlayer'", ImageView.class);
    target.btnRepeat = Utils.findRequiredViewAsType(source, R.id.btnRepeat, "field 'btnRepeat'", ImageButton.class);
    target.btnShuffle = Utils.findRequiredViewAsType(source, R.id.btnShuffle, "field 'btnShuffle'", ImageButton.class);
    target.imgBtNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'imgBtNext'", ImageButton.class);
    target.btnPrevious = Utils.findRequiredViewAsType(source, R.id.btnPrevious, "field 'btnPrevious'", ImageButton.class);
    target.btnPlayerQueue = Utils.findRequiredViewAsType(source, R.id.btnPlayerQueue, "field 'btnPlayerQueue'", LinearLayout.class);
    target.progressBarPlayer = Utils.findRequiredViewAsType(source, R.id.progressBottomPlayer, "field 'progressBarPlayer'", ProgressBar.class);
    target.tvTrackTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackTotalDuration, "field 'tvTrackTotalDuration'", TextView.class);
    target.tvTrackCurrentDuration = Utils.findRequiredViewAsType(source, R.id.tvTrackCurrentDuration, "field 'tvTrackCurrentDuration'", TextView.class);
    target.tvTrackTitle = Utils.findRequiredViewAsType(source, R.id.tvTrackTitle, "field 'tvTrackTitle'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.btnFavorite = Utils.findRequiredViewAsType(source, R.id.btnFavorite, "field 'btnFavorite'", ImageButton.class);
    target.rcvPlayerQueue = Utils.findRequiredViewAsType(source, R.id.rcvPlayerQueue, "field 'rcvPlayerQueue'", RecyclerView.class);
    target.layoutAdView = Utils.findRequiredViewAsType(source, R.id.layoutAdView, "field 'layoutAdView'", LinearLayout.class);
    // Found as a plain View because only its click matters; the string again only labels the error
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.backPlayer, "method 'onBackPress'");
    viewBackPlayer = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a rapid double tap calls onBackPress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnThemePlayer, "method 'onThemePlayer'");
    viewThemePlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onThemePlayer();
      }
    });
  }

  @Override
  public void unbind() {
    AudioPlayer target = this.target;
    // A second unbind fails here rather than touching fields and listener views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMore = null;
    target.bgPlayer = null;
    target.btnPlayer = null;
    target.btnRepeat = null;
    target.btnShuffle = null;
    target.imgBtNext = null;
    target.btnPrevious = null;
    target.btnPlayerQueue = null;
    target.progressBarPlayer = null;
    target.tvTrackTotalDuration = null;
    target.tvTrackCurrentDuration = null;
    target.tvTrackTitle = null;
    target.tvAuthor = null;
    target.btnFavorite = null;
    target.rcvPlayerQueue = null;
    target.layoutAdView = null;

    // The anonymous listeners capture target, so removing them stops these views from holding it
    // after unbind.
    viewBackPlayer.setOnClickListener(null);
    viewBackPlayer = null;
    viewThemePlayer.setOnClickListener(null);
    viewThemePlayer = null;
  }
}
