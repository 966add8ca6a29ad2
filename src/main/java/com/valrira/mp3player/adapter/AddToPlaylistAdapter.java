/*
 * Lists the user's playlists and, when a row is tapped, adds either one track (combination) or a
 * whole list (audioList) to that playlist in the Realm database. Each saved Combination gets a
 * fresh ID counted up from the repository's current ID and is skipped if it is already in that
 * playlist. A playlist with no artwork takes the art of the first added track. The repositories
 * are created by each VideoHolder and stored in adapter fields, so clicks always use the most
 * recently created holder's repositories. A finished bulk update posts true under the tag
 * addTracksToPlaylistSuccess on the EventBus.
 */
package com.valrira.mp3player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valrira.mp3player.R;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.tracking.EventTracking;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.VideoHolder> {
    private final Context mContext;
    private final ArrayList<PlaylistContent> playlistContents;
    private final ArrayList<Combination> audioList;
    /**
     * When this is non-null, a tap adds just this track; when null, every entry of audioList is
     * added.
     */
    private final Combination combination;
    private PlaylistRealmRepository playlistRealmRepository;
    private CombinationRealmRepository combinationRealmRepository;

    public AddToPlaylistAdapter(Context context, ArrayList<PlaylistContent> playlistContents, ArrayList<Combination> audioList, Combination combination) {
        this.mContext = context;
        this.playlistContents = playlistContents;
        this.audioList = audioList;
        this.combination = combination;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist_add, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        // Playlist ID 1 is drawn with a fixed favorite icon and name instead of its stored name
        // and art.
        if (playlistContents.get(position).getPlayListID() == 1) {
            holder.imgPlaylist.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_playlist_favorite));
            holder.tvPlaylistName.setText(mContext.getResources().getString(R.string.my_favorite));
        } else {
            holder.tvPlaylistName.setText(playlistContents.get(position).getPlayListName());
            Glide.with(mContext)
                    .load(playlistContents.get(position).getArt_uri())
                    .placeholder(R.drawable.default_playlist_dark)
                    .error(R.drawable.default_playlist_dark)
                    .into(holder.imgPlaylist);
        }

        holder.viewPlaylist.setOnClickListener(view -> {
            addTracksToPlaylist(position);
            // Tracking keys on row position 0, not on playlist ID 1.
            if (position == 0) {
                EventTracking.startTracking(mContext,"player_music_favorite");
            }
        });
    }

    private void addTracksToPlaylist(int position) {
        // The ID the next Combination would get, e.g. 6 when the current ID is 5.
        int id = nextIDAudio();
        if (combination != null) {
            if(!combinationRealmRepository.isExists(combination.getCombiID(),playlistContents.get(position).getPlayListID())) {
                combination.setId(id);
                combination.setPlayListID(playlistContents.get(position).getPlayListID());
                // The passed Combination object itself is changed, so its id and playlist ID stay
                // set after this call.
                combinationRealmRepository.saveAsync(combination);
            }
            else{
                // A duplicate is not saved; the user sees a short toast instead.
                Toast.makeText(mContext,mContext.getResources().getString(R.string.already_exist),Toast.LENGTH_SHORT).show();
            }
        } else {

            ArrayList<Combination> tempList = new ArrayList<>();
            // Here combination is the list element and hides the field. The ID is raised before
            // the check, so with a current ID of 5 three new tracks get 7, 8 and 9, and a track
            // already present still uses up a number.
            for (Combination combination : audioList) {
                id++;
                if(!combinationRealmRepository.isExists(combination.getCombiID(),playlistContents.get(position).getPlayListID())) {
                    combination.setId(id);
                    combination.setPlayListID(playlistContents.get(position).getPlayListID());
                    tempList.add(combination);
                }
            }
            // All new tracks go in one call; its completion is what posts the success event.
            combinationRealmRepository.updateAsyncListener(tempList);
        }

        //update image playlist if null
        if (TextUtils.isEmpty(playlistRealmRepository.getById(playlistContents.get(position).getPlayListID()).getArt_uri())) {
            PlaylistContent content = new PlaylistContent();
            content.setPlayListID(playlistContents.get(position).getPlayListID());
            content.setPlayListName(playlistContents.get(position).getPlayListName());
            if(combination != null){
                content.setArt_uri(combination.getArt_uri());
            }
            else{
                // With combination null this reads entry 0, so audioList must not be empty here.
                content.setArt_uri(audioList.get(0).getArt_uri());
            }
            // A new PlaylistContent with the same ID and name is saved to overwrite the record
            // with the art filled in.
            playlistRealmRepository.saveAsync(content);
        }
    }

    private int nextIDAudio() {
        int idCom = 0;
        Number currentIdNum = combinationRealmRepository.currentIdNum();
        if (currentIdNum != null) {
            // Current ID 41 gives 42; a null current ID gives 1.
            idCom = currentIdNum.intValue() + 1;
        } else {
            idCom = 1;
        }
        return idCom;
    }

    @Override
    public int getItemCount() {
        return playlistContents.size();
    }

    /**
     * An inner class so it can reach mContext and assign the adapter's repository fields.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are package-visible because the generated binding class writes them
         * directly.
         */
        @BindView(R.id.viewPlaylist)
        LinearLayout viewPlaylist;
        @BindView(R.id.imgPlaylist)
        ImageView imgPlaylist;
        @BindView(R.id.tvPlaylistName)
        TextView tvPlaylistName;


        VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);
            // Replaces the adapter-wide repositories on every holder created, so they are null
            // until the first holder exists.
            playlistRealmRepository = new PlaylistRealmRepository(mContext);
            combinationRealmRepository = new CombinationRealmRepository(mContext, new RealmOperationListener() {
                @Override
                public void onSaveCompleted(long id) {
                }

                @Override
                public void onSaveFailed(String error) {

                }

                @Override
                public void onUpdateCompleted() {
                    // Tells listeners on the EventBus that the bulk add finished.
                    EventBus.getDefault().post(true, "addTracksToPlaylistSuccess");
                }

                @Override
                public void onUpdateFailed(String error) {

                }

                @Override
                public void onDeleteCompleted() {

                }

                @Override
                public void onDeleteFailed(String error) {

                }
            });
        }
    }
}
