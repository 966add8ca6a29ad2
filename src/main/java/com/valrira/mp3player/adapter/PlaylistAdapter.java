/*
 * Shows the user's playlists as RecyclerView rows and offers a per-row menu to shuffle-play,
 * queue, copy into another playlist, rename or delete. Binding fills each row from a
 * PlaylistContent, with IDs 1 and 2 getting fixed string and icon resources, and reads the track
 * count from the combination repository. The shuffle, queue and copy actions first call getTracks,
 * which refills the shared combinationList from that repository, then hand the list to the player
 * service, the preferences or another bottom sheet. Rename and delete change the adapter list and
 * the Realm repositories together.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseRecyclerViewAdapter;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.widget.BottomSheetAddToPlaylist;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;

public class PlaylistAdapter extends BaseRecyclerViewAdapter<PlaylistContent, PlaylistAdapter.VideoHolder> {

	class VideoHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tvPlaylistName)
		TextView tvPlaylistName;

		@BindView(R.id.tvSize)
		TextView tvSize;

		@BindView(R.id.ViewItem)
		RelativeLayout ViewItem;

		@BindView(R.id.imgPlaylist)
		ImageView imgPlaylist;

		@BindView(R.id.btnMore)
		ImageView btnMore;

		VideoHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// On the bus only while the row is on screen, so the rows of a closed list are let go.
			new RowsOnScreen().watch(itemView, this);

			// These three lines set fields of the enclosing adapter, not of the holder: each new
			// holder replaces them, and onBindViewHolder relies on them being set, which holds
			// because a holder is always created before it is bound.
			combinationRealmRepository = new CombinationRealmRepository(getContext());
			playlistRealmRepository = new PlaylistRealmRepository(getContext());
			prefersUtil = PrefersUtil.getInstance();
		}

	}

	/**
	 * Shared scratch list: getTracks clears and refills it and the menu actions read it right
	 * afterwards, so its contents belong only to the most recent action.
	 */
	private final ArrayList<Combination> combinationList = new ArrayList<>();
	private final OnItemListener onItemClickListener;
	private CombinationRealmRepository combinationRealmRepository;
	private PlaylistRealmRepository playlistRealmRepository;
	private PrefersUtil prefersUtil;
	/**
	 * Holds whichever of the rename or delete dialogs was built last; the button handlers of both
	 * dialogs read this field to cancel.
	 */
	private AlertDialog alertDialogRenamePlaylist;

	public PlaylistAdapter(Activity activity, Context context, FragmentManager fragmentManager, OnItemListener onItemClickListener) {
		super(activity, context, fragmentManager);
		this.onItemClickListener = onItemClickListener;
	}

	@NonNull
	@Override
	public PlaylistAdapter.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_playlist, parent, false);
		return new PlaylistAdapter.VideoHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull PlaylistAdapter.VideoHolder holder, int position) {
		PlaylistContent playlistAudio = getItem(position);

		// IDs 1 and 2 get built-in names and icons from resources; any other ID shows its stored
		// name and loads its art through Glide, falling back to the dark default image while
		// loading or on error.
		if (playlistAudio.getPlayListID() == 1) {
			holder.tvPlaylistName.setText(getContext().getResources().getString(R.string.my_favorite));
			holder.imgPlaylist.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_default_playlist_favorite));
		} else if (playlistAudio.getPlayListID() == 2) {
			holder.tvPlaylistName.setText(getContext().getResources().getString(R.string.audio_recent));
			holder.imgPlaylist.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_recent));
		} else {
			holder.tvPlaylistName.setText(playlistAudio.getPlayListName());

			Glide.with(getContext())
					.load(playlistAudio.getArt_uri())
					.placeholder(R.drawable.default_playlist_dark)
					.error(R.drawable.default_playlist_dark)
					.into(holder.imgPlaylist);
		}

		// Counted on every bind from the combination repository; for 12 tracks, count_song is
		// formatted with the text "12".
		long size = combinationRealmRepository.getSize(playlistAudio.getPlayListID());

		holder.tvSize.setText(getContext().getResources().getString(R.string.count_song, size + ""));

		// Listeners are set again on every bind because recycled holders still carry the handlers
		// of their previous row; the lambdas capture the position of this bind.
		holder.ViewItem.setOnClickListener(view -> onItemClickListener.onItemClicked(position, view));
		holder.btnMore.setOnClickListener(view -> showBottomSheetMore(position));

		// Reapplied on every bind so a recycled row takes the colors and More icon of the theme ID
		// stored at that moment.
		initUiTheme(holder);

	}

	/**
	 * Reads the current theme ID from PrefersThemeUtil for each of the three views and maps it
	 * through ColorManager and ResourceManager to a color or drawable resource.
	 */
	private void initUiTheme(@NonNull VideoHolder holder) {
		holder.tvPlaylistName.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
		holder.tvSize.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
		holder.btnMore.setImageResource(ResourceManager.getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
	}

	/**
	 * Builds a fresh bottom sheet from bottom_playlist each time, with the same header logic as
	 * onBindViewHolder, and wires five actions that each close the sheet with cancel after
	 * running.
	 */
	private void showBottomSheetMore(int position) {
		View viewChild;
		BottomSheetDialog bottomSheetDialog;

		viewChild = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_playlist, null);
		ImageView imgPlaylist = viewChild.findViewById(R.id.imgPlaylist);
		TextView tvPlaylistName = viewChild.findViewById(R.id.playlistName);

		LinearLayout btnPlayShuffle = viewChild.findViewById(R.id.btnPlayShuffle);
		LinearLayout btnAddToPlayQueue = viewChild.findViewById(R.id.btnAddToPlayQueue);
		LinearLayout btnAddToPlayList = viewChild.findViewById(R.id.btnAddToPlayList);
		LinearLayout btnRename = viewChild.findViewById(R.id.btnRename);
		LinearLayout btnDelete = viewChild.findViewById(R.id.btnDelete);

		//Check Type Playlist
		if (getItem(position).getPlayListID() == 1) {
			// The two built-in playlists, ID 1 here and ID 2 below, offer no Rename or Delete;
			// every other playlist shows both.
			btnDelete.setVisibility(View.GONE);
			btnRename.setVisibility(View.GONE);
		} else if (getItem(position).getPlayListID() == 2) {
			btnDelete.setVisibility(View.GONE);
			btnRename.setVisibility(View.GONE);
		} else {
			btnDelete.setVisibility(View.VISIBLE);
			btnRename.setVisibility(View.VISIBLE);
		}

		if (getItem(position).getPlayListID() == 1) {
			tvPlaylistName.setText(getContext().getResources().getString(R.string.my_favorite));
			imgPlaylist.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_default_playlist_favorite));
		} else if (getItem(position).getPlayListID() == 2) {
			tvPlaylistName.setText(getContext().getResources().getString(R.string.audio_recent));
			imgPlaylist.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_recent));
		} else {
			tvPlaylistName.setText(getItem(position).getPlayListName());

			// Unlike the row image, this load asks Glide to cache both the source data and the
			// decoded image on disk.
			Glide.with(getContext())
					.load(getItem(position).getArt_uri())
					.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
					.placeholder(R.drawable.default_playlist_dark)
					.error(R.drawable.default_playlist_dark)
					.into(imgPlaylist);

		}
		bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

		btnPlayShuffle.setOnClickListener(v -> {
			playShuffle(getItem(position).getPlayListID());
			bottomSheetDialog.cancel();
		});

		btnAddToPlayQueue.setOnClickListener(v -> {
			addPlayQueue(getItem(position).getPlayListID());
			bottomSheetDialog.cancel();
		});

		btnAddToPlayList.setOnClickListener(v -> {
			addToPlaylist(position);
			bottomSheetDialog.cancel();
		});

		btnRename.setOnClickListener(v -> {
			showDialogRenamePlayList(position);
			bottomSheetDialog.cancel();
		});

		btnDelete.setOnClickListener(v -> {
			showDialogDeletePlayList(position);
			bottomSheetDialog.cancel();
		});

		bottomSheetDialog.setContentView(viewChild);
		bottomSheetDialog.show();

	}

	/**
	 * Loads the playlist's tracks and picks an index uniformly from 0 to size minus 1, for example
	 * 0 to 4 for five tracks; an empty playlist changes nothing.
	 */
	private void playShuffle(long playListID) {
		getTracks(playListID);

		if (combinationList.size() > 0) {
			int position = new Random().nextInt(combinationList.size());
			// Playback starts only when the picked track's type is "audio", at that queue index
			// from time 0; the shuffle-on, repeat-off and order-off preferences are saved whenever
			// the list is non-empty, even if nothing started.
			if (combinationList.get(position).getType().equals("audio")) {
				// The running audio service is stopped before the queue index and current track
				// are saved and the new queue is sent.
				Utils.optionStopService("audio", getContext());
				prefersUtil.setCurrentPlayerQueue(position);
				prefersUtil.saveCombination(combinationList.get(position));
				PlayerAudioService.playTracks(getContext(), combinationList.toArray(new Combination[0]), position, 0L);
			}

			prefersUtil.setPlayerShuffle(true);
			prefersUtil.setPlayerRepeat(false);
			prefersUtil.setPlayerOrder(false);
		}
	}

	/**
	 * Tracks are appended only to a running PlayerAudioService; if it is not running, the method
	 * returns after reloading the list.
	 */
	private void addPlayQueue(long playlistID) {
		getTracks(playlistID);
		if (Utils.checkServiceRunning(PlayerAudioService.class, getContext())) {
			PlayerAudioService.addToPlayQueue(getContext(), combinationList.toArray(new Combination[0]));
		}
	}

	private void addToPlaylist(int position) {
		getTracks(getItem(position).getPlayListID());

		// The sheet is given the adapter's combinationList itself, which the next getTracks call
		// clears and refills.
		BottomSheetAddToPlaylist bottomSheetAddToPlaylist = new BottomSheetAddToPlaylist(getActivity(), null, combinationList);
		bottomSheetAddToPlaylist.show(getFragmentManager(), "addToPlaylist");
	}

	/**
	 * Builds the rename dialog, prefilled with the current name, 90 percent of the screen width
	 * wide, for example 972 px on a 1080 px screen, with a height that wraps its content.
	 */
	private void showDialogRenamePlayList(int position) {
		View viewChild = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename_playlist, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
		alertDialogBuilder.setView(viewChild);
		alertDialogRenamePlaylist = alertDialogBuilder.create();

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(alertDialogRenamePlaylist.getWindow().getAttributes());
		layoutParams.width = (int) (screenWidth * 0.9f);
		layoutParams.height = (int) (screenHeight * 0.2f);

		// The keyboard is shown before the dialog opens, and the cancel listener hides it; both
		// buttons end with cancel, so leaving through either one hides it again.
		Utils.showKeyboard(getContext());

		alertDialogRenamePlaylist.setOnCancelListener(dialogInterface -> Utils.hideKeyboard(getContext()));

		Button btnNo = viewChild.findViewById(R.id.btnNo);
		Button btnYes = viewChild.findViewById(R.id.btnYes);
		EditText inputPlaylistName = viewChild.findViewById(R.id.inputPlaylistName);

		inputPlaylistName.setText(getItem(position).getPlayListName());
		// Dropping and requesting focus again triggers select-all-on-focus, so the prefilled name
		// is selected and typing replaces it.
		inputPlaylistName.setSelectAllOnFocus(true);
		inputPlaylistName.clearFocus();
		inputPlaylistName.requestFocus();

		btnNo.setOnClickListener(view -> alertDialogRenamePlaylist.cancel());
		btnYes.setOnClickListener(view -> {
			renamePlaylist(position, inputPlaylistName.getText().toString());
			alertDialogRenamePlaylist.cancel();
		});

		alertDialogRenamePlaylist.show();
		alertDialogRenamePlaylist.getWindow().setLayout((int) (screenWidth * 0.9f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Builds a new PlaylistContent that keeps the ID and art URI and takes the typed name as
	 * given, updates the adapter row first, then saves it through the repository asynchronously.
	 */
	private void renamePlaylist(int position, String namePlaylist) {
		PlaylistContent updatePlaylist = new PlaylistContent();
		updatePlaylist.setPlayListID(getItem(position).getPlayListID());
		updatePlaylist.setPlayListName(namePlaylist);
		updatePlaylist.setArt_uri(getItem(position).getArt_uri());
		changeItem(position, updatePlaylist);
		playlistRealmRepository.updateAsync(updatePlaylist);
	}

	/**
	 * Asks for confirmation in a dialog that shows the stored playlist name; only the Delete
	 * button removes anything.
	 */
	private void showDialogDeletePlayList(int position) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_playlist, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
		alertDialogBuilder.setView(view);
		alertDialogRenamePlaylist = alertDialogBuilder.create();

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(alertDialogRenamePlaylist.getWindow().getAttributes());
		layoutParams.width = (int) (screenWidth * 0.9f);
		layoutParams.height = (int) (screenHeight * 0.5f);

		Button btnDelete = view.findViewById(R.id.btnDelete);
		Button btnNo = view.findViewById(R.id.btnNo);
		TextView playlistName = view.findViewById(R.id.playlistName);

		playlistName.setText(getItem(position).getPlayListName());

		btnDelete.setOnClickListener(v -> {
			deletePlaylist(position);
			alertDialogRenamePlaylist.cancel();
		});

		btnNo.setOnClickListener(v -> alertDialogRenamePlaylist.cancel());

		alertDialogRenamePlaylist.show();
		// The size is set after show, 90 percent of the screen wide like the rename dialog, with a
		// fixed pixel height.
		alertDialogRenamePlaylist.getWindow().setLayout((int) (screenWidth * 0.9f), 660);
	}

	/**
	 * Removes the playlist record, then all its combination rows by playlist ID, drops the row
	 * from the adapter, and posts true under the "delete_playlist" tag so subscribers on the
	 * default EventBus can react.
	 */
	private void deletePlaylist(int position) {
		playlistRealmRepository.deleteByPlaylistID(getItem(position).getPlayListID());
		combinationRealmRepository.deleteMultiByPlaylistID(getItem(position).getPlayListID());
		removeItemNotify(position);
		EventBus.getDefault().post(true, "delete_playlist");

	}

	/**
	 * Clears combinationList, then fills it with one newly built Combination per track of the
	 * playlist, copying each listed field; an empty result leaves the list empty.
	 */
	private void getTracks(long playlistID) {
		combinationList.clear();

		List<Combination> trackList = combinationRealmRepository.getAllCombinationByPlayID(playlistID);
		if (trackList.size() > 0) {
			for (Combination combination : trackList) {
				Combination track = new Combination();
				track.setType(combination.getType());
				track.setCombiID(combination.getCombiID());
				track.setPlayListID(combination.getPlayListID());
				track.setAlbum(combination.getAlbum());
				track.setArt_uri(combination.getArt_uri());
				track.setAssetFileStringUri(combination.getAssetFileStringUri());
				track.setArtist(combination.getArtist());
				track.setDate_added(combination.getDate_added());
				track.setDate_modified(combination.getDate_modified());
				track.setDate_taken(combination.getDate_taken());
				track.setCombiDuration(combination.getCombiDuration());
				track.setFilePath(combination.getFilePath());
				track.setComniName(combination.getComniName());
				track.setTitle(combination.getTitle());
				track.setCombiSize(combination.getCombiSize());

				combinationList.add(track);
			}
		}
	}

}
