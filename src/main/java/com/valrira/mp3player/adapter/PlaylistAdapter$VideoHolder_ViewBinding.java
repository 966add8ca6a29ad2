/*
 * Binds the five view fields of a PlaylistAdapter.VideoHolder to the views of one row layout and
 * clears them again on unbind. The constructor performs every lookup at once, and unbind can
 * succeed only one time per binding.
 */
package com.valrira.mp3player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class PlaylistAdapter$VideoHolder_ViewBinding implements Unbinder {

	private PlaylistAdapter.VideoHolder target;

	/**
	 * Each lookup fails with an exception naming the field if the ID is absent from source or the
	 * view found has another type.
	 */
	public PlaylistAdapter$VideoHolder_ViewBinding(PlaylistAdapter.VideoHolder target, View source) {
		this.target = target;

		target.ViewItem = Utils.findRequiredViewAsType(source, R.id.ViewItem, "field 'ViewItem'", RelativeLayout.class);
		target.imgPlaylist = Utils.findRequiredViewAsType(source, R.id.imgPlaylist, "field 'imgPlaylist'", ImageView.class);
		target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
		target.tvPlaylistName = Utils.findRequiredViewAsType(source, R.id.tvPlaylistName, "field 'tvPlaylistName'", TextView.class);
		target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
	}

	@Override
	public void unbind() {
		PlaylistAdapter.VideoHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the fields makes any second unbind call hit the check above and
		// throw.
		this.target = null;

		target.ViewItem = null;
		target.imgPlaylist = null;
		target.btnMore = null;
		target.tvPlaylistName = null;
		target.tvSize = null;
	}
}
