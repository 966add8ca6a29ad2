/*
 * Binds the sheet's views: it finds recyclerView and btnCreatePlayList in the inflated layout, and
 * sends debounced clicks on the button to createPlaylist. unbind clears the fields and the click
 * listener, and a second call to unbind throws an IllegalStateException.
 */
package com.valrira.mp3player.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class BottomSheetAddToPlaylist_ViewBinding implements Unbinder {
  private BottomSheetAddToPlaylist target;

  private View btnCreatePlaylistView;

  public BottomSheetAddToPlaylist_ViewBinding(final BottomSheetAddToPlaylist target,
      View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(view, R.id.btnCreatePlayList, "field 'btnCreatePlayList' and method 'createPlaylist'");
    target.btnCreatePlayList = Utils.castView(view, R.id.btnCreatePlayList, "field 'btnCreatePlayList'", LinearLayout.class);
    btnCreatePlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPlaylist();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSheetAddToPlaylist target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnCreatePlayList = null;

    btnCreatePlaylistView.setOnClickListener(null);
    btnCreatePlaylistView = null;
  }
}
