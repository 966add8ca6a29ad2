/*
 * Shows the play queue as one row per Combination in the list given to the constructor, and lets
 * the user play or remove a track from a row. onBindViewHolder fills the title, artwork and
 * artist, highlights the row whose index equals the queue position stored in PrefersUtil, and
 * wires the row tap and the remove button. Those handlers change the list, the stored position and
 * PlayerAudioService. Two broadcast receivers redraw all rows, and the constructor hands
 * RowsOnScreen a paired register and unregister callback for them.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.GlideUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.service.PlayerAudioService;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class TracksQueueAdapter extends RecyclerView.Adapter<TracksQueueAdapter.MyPlaylistHolder> {

    /**
     * Held by reference from the constructor. The remove button shrinks this same list object, and
     * getItemCount reads it.
     */
    private final ArrayList<Combination> audioContents;
    private final Activity context;
    private Intent intent;
    /**
     * Holds the last toast shown, so a new one can cancel it first.
     */
    private Toast toast;

    /**
     * Assigned in the holder constructor. RecyclerView creates a holder before binding it, so this
     * is set before onBindViewHolder reads it.
     */
    private PrefersUtil prefersUtil;
    /**
     * Replaced by each call of the register callback. The unregister callback passes this field,
     * so it must still hold the registered instance.
     */
    private PlayerStatusReceiver playerReceiver;
    // Rows are on the bus while on screen; the receivers are registered once while any row is.
    private final RowsOnScreen rows;


    public TracksQueueAdapter(ArrayList<Combination> audioContents, Activity context) {
        this.audioContents = audioContents;
        this.context = context;
        // The first callback registers the global status receiver and the local title receiver.
        // The second undoes both, each on the same manager it was registered with.
        rows = new RowsOnScreen(() -> {
            registerPlayerStatusReceiver();
            registerPlayInfoReceiver();
        }, () -> {
            context.unregisterReceiver(playerReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(infoTrack);
        });

    }

    @Override
    public MyPlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracks_queue, parent, false);
        return new MyPlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyPlaylistHolder holder, final int position) {
        // Sets a default title; the type branches below may overwrite it.
        holder.tvTitle.setText(audioContents.get(position).getTitle());


        // A null type is handled like audio. Video rows take their title from getComniName and
        // show the default artwork.
        if (audioContents.get(position).getType() == null) {
            GlideUtil.loadImageFromUrl(context, audioContents.get(position).getArt_uri(), holder.imgTracks);
            holder.tvTitle.setText(audioContents.get(position).getTitle());
        } else if (audioContents.get(position).getType().equals("audio")) {
            GlideUtil.loadImageFromUrl(context, audioContents.get(position).getArt_uri(), holder.imgTracks);
            holder.tvTitle.setText(audioContents.get(position).getTitle());
        } else if (audioContents.get(position).getType().equals("video")) {
            holder.tvTitle.setText(audioContents.get(position).getComniName());
            // Drops any Glide load still tied to this recycled ImageView, so art requested for a
            // former row cannot replace the default artwork.
            Glide.with(context).clear(holder.imgTracks);
            holder.imgTracks.setImageResource(R.drawable.default_art_tracks);
        }

        if (!TextUtils.isEmpty(audioContents.get(position).getArtist())) {
            holder.tv_user.setText(audioContents.get(position).getArtist());
        } else {
            holder.tv_user.setText(context.getResources().getString(R.string.unknown));
        }

        // Read once per bind and captured by the remove listener. Example: with a stored position
        // of 2, only row 2 gets the drawable and white title, and rows 0, 1 and 3 go transparent
        // and grey. Both branches set the background and both text colors, so a recycled row never
        // keeps the other style.
        final int currentQueuePosition = prefersUtil.getCurrentPlayerQueue();
        if (currentQueuePosition == position) {
            holder.backgroundQueue.setBackground(context.getResources().getDrawable(R.drawable.bg_item_tracks_queue));
            holder.tvTitle.setTextColor(context.getResources().getColor(android.R.color.white));
            holder.tv_user.setTextColor(context.getResources().getColor(R.color.secondaryTextColorTheme1));
        } else {
            holder.backgroundQueue.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorGrey3));
            holder.tv_user.setTextColor(context.getResources().getColor(R.color.colorGrey5));
        }

        // Only rows whose type is exactly "audio" respond. The steps run in order: stop via Utils,
        // store the index and Combination, redraw so the highlight moves, start the whole queue at
        // this index with 0L, then post true under "playCombination".
        holder.backgroundQueue.setOnClickListener(view -> {
            if ("audio".equals(audioContents.get(position).getType())) {
                Utils.optionStopService("audio", context);
                prefersUtil.setCurrentPlayerQueue(position);
                prefersUtil.saveCombination(audioContents.get(position));
                notifyDataSetChanged();

                PlayerAudioService.playTracks(context, audioContents.toArray(new Combination[0]), position, 0L);
                EventBus.getDefault().post(true, "playCombination");

            }


        });

        // Example with a stored position of 2: tapping remove on row 4 drops index 4 from the
        // list, redraws, and starts the service with the delete action and positionDelete 4.
        // Tapping remove on row 2 only shows a toast.
        holder.btnRemoveTracks.setOnClickListener(view -> {
            // The track that is currently playing cannot be removed from the queue
            if (currentQueuePosition != position) {
                audioContents.remove(position);
                notifyDataSetChanged();
                Intent intent = new Intent(context, PlayerAudioService.class);
                intent.setAction("com.dx.mixplay.action.add.delete.queue");
                intent.putExtra("positionDelete", position);
                context.startService(intent);
            } else {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(context, context.getResources().getString(R.string.queue_delete_notification), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioContents.size();
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, which throws if
     * item_tracks_queue lacks any of the five ids.
     */
    class MyPlaylistHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.backgroundQueue)
        LinearLayout backgroundQueue;
        @BindView(R.id.title)
        TextView tvTitle;
        @BindView(R.id.imgTracks)
        ImageView imgTracks;
        @BindView(R.id.tv_user)
        TextView tv_user;
        @BindView(R.id.btnRemoveTracks)
        ImageButton btnRemoveTracks;

        MyPlaylistHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            prefersUtil = PrefersUtil.getInstance();

            // The holder is on the bus while its row is on screen, and the adapter's receivers are
            // registered once while any row is, so a closed queue screen lets them all go.
            rows.watch(itemView, this);
        }
    }

    /**
     * Registers on the Activity for app-wide broadcasts; context.unregisterReceiver must later
     * receive this same object.
     */
    private void registerPlayerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dx.mixplay.action.status");
        playerReceiver = new PlayerStatusReceiver();
        context.registerReceiver(playerReceiver, intentFilter);
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent through that manager reach
     * infoTrack.
     */
    private void registerPlayInfoReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dx.mixplay.action.sendtitle");
        localBroadcastManager.registerReceiver(infoTrack, intentFilter);
    }

    /**
     * A title broadcast redraws every row, which re-reads the stored position and moves the
     * highlight.
     */
    private final BroadcastReceiver infoTrack = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.sendtitle")) {
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Redraws only when the status extra equals the streaming action; any other status leaves the
     * rows as they are.
     */
    private class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.dx.mixplay.action.status")) {
                Bundle bundle = intent.getExtras();
                String status = bundle.getString("status");
                if (status.equals("com.dx.mixplay.action.streaming")) {
                    notifyDataSetChanged();
                }
            }

        }
    }
}
