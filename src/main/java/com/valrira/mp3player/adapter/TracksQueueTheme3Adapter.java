/*
 * Shows the player queue as a list of rows, each with a title, artwork, an artist line and a
 * remove button, and starts playback when a row is tapped. Each bind reads the current queue index
 * from the shared PrefersUtil to choose which row is highlighted. Tapping an audio row saves that
 * index and item, hands the whole queue to PlayerAudioService and posts a "playCombination" bus
 * event. The remove button deletes any row that is not the current one and tells the service the
 * deleted index. A global status receiver and a local title receiver both refresh the whole list,
 * and the two callbacks given to RowsOnScreen register and unregister them.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

public class TracksQueueTheme3Adapter extends RecyclerView.Adapter<TracksQueueTheme3Adapter.MyPlaylistHolder> {


    private final ArrayList<Combination> audioContents;
    private final Activity context;
    private Intent intent;
    private PrefersUtil prefersUtil;
    private PlayerStatusReceiver playerStatusReceiver;
    // Rows are on the bus while on screen; the receivers are registered once while any row is.
    private final RowsOnScreen rows;
    private Toast toast;


    /**
     * The list is kept by reference, so removals made here also change the caller's list.
     */
    public TracksQueueTheme3Adapter(ArrayList<Combination> audioContents, Activity context) {
        this.audioContents = audioContents;
        this.context = context;
        // The unregister callback uses the playerStatusReceiver instance that the register
        // callback created, so the two must run in that order.
        rows = new RowsOnScreen(() -> {
            registerPlayerStatusReceiver();
            registerPlayInfoReceiver();
        }, () -> {
            context.unregisterReceiver(playerStatusReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(infoTrack);
        });

    }

    @NonNull
    @Override
    public MyPlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracks_queue_theme3, parent, false);
        return new MyPlaylistHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyPlaylistHolder holder, int position) {


        holder.tvTitle.setText(audioContents.get(position).getTitle());


        // A null type is handled like "audio": artwork is loaded and the title is used. "video"
        // rows show getComniName and the default image. Any other type keeps only the title set above.
        if (audioContents.get(position).getType() == null) {
            GlideUtil.loadImageFromUrl(context, audioContents.get(position).getArt_uri(), holder.imgTracks);
            holder.tvTitle.setText(audioContents.get(position).getTitle());

        } else {
            if (audioContents.get(position).getType().equals("audio")) {
                GlideUtil.loadImageFromUrl(context, audioContents.get(position).getArt_uri(), holder.imgTracks);
                holder.tvTitle.setText(audioContents.get(position).getTitle());

            } else if (audioContents.get(position).getType().equals("video")) {
                holder.tvTitle.setText(audioContents.get(position).getComniName());
                Glide.with(context).clear(holder.imgTracks);
                holder.imgTracks.setImageResource(R.drawable.default_art_tracks);
            }
        }



        if (!TextUtils.isEmpty(audioContents.get(position).getArtist())) {
            holder.tv_user.setText(audioContents.get(position).getArtist());
        } else {
            holder.tv_user.setText(context.getResources().getString(R.string.unknown));
        }


        // This is read again on every bind, so after setCurrentPlayerQueue and
        // notifyDataSetChanged each row works out its highlight afresh.
        int curSongPos = prefersUtil.getCurrentPlayerQueue();

        // The current row gets the highlight drawable and keeps its existing text colors; every
        // other row gets a transparent background, a black title and a grey artist line.
        if (curSongPos == position) {

            holder.backgroundQueue.setBackground(context.getResources().getDrawable(R.drawable.bg_item_tracks_queue));
        } else {
            holder.backgroundQueue.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.tv_user.setTextColor(context.getResources().getColor(R.color.colorGrey8));
        }

        // The listener captures position at bind time; removals and taps call
        // notifyDataSetChanged, which rebinds every row so each listener picks up its new index.
        holder.backgroundQueue.setOnClickListener((v -> {
            // Putting the literal first keeps a null type from throwing; rows of any other type
            // ignore the tap.
            if ("audio".equals(audioContents.get(position).getType())){
                Utils.optionStopService("audio", context);
                prefersUtil.setCurrentPlayerQueue(position);
                prefersUtil.saveCombination(audioContents.get(position));
                notifyDataSetChanged();

                // The service gets an array copy of the whole queue, the tapped index and a start
                // offset of 0L.
                PlayerAudioService.playTracks(context, audioContents.toArray(new Combination[0]), position, 0L);
                EventBus.getDefault().post(true, "playCombination");
            }


        }));


        // curSongPos is the value read during this bind. Example: with current index 2, removing
        // row 4 drops it from the list, rebinds every row and sends positionDelete=4 so the
        // service can drop the same index.
        holder.btnRemoveTracks.setOnClickListener(v -> {

            // The track currently playing cannot be removed from the queue
            if (curSongPos != position) {
                audioContents.remove(position);
                notifyDataSetChanged();

                Intent intent = new Intent(context, PlayerAudioService.class);
                intent.setAction("com.dx.mixplay.action.add.delete.queue");
                intent.putExtra("positionDelete", position);
                context.startService(intent);
            } else {
                // Cancelling the previous toast keeps repeated taps on the current row from
                // queuing up several messages.
                if (toast != null)
                    toast.cancel();
                toast = Toast.makeText(context, context.getResources().getString(R.string.queue_delete_notification), Toast.LENGTH_SHORT);
                toast.show();
            }

        });


    }


    /**
     * Registered on the Activity context, so status broadcasts sent through the system reach it,
     * unlike the local title receiver.
     */
    private void registerPlayerStatusReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dx.mixplay.action.status");

        playerStatusReceiver = new PlayerStatusReceiver();
        context.registerReceiver(playerStatusReceiver, intentFilter);

    }

    private void registerPlayInfoReceiver() {

        LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dx.mixplay.action.sendtitle");
        mgr.registerReceiver(infoTrack, intentFilter);

    }


    private class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a status of "com.dx.mixplay.action.streaming" triggers a refresh; any other
            // status is ignored.
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.status")) {
                String status = intent.getExtras().getString("status");
                if (status.equals("com.dx.mixplay.action.streaming")) {
                    notifyDataSetChanged();
                }
            }

        }
    }

          /**
           * Registered with LocalBroadcastManager, so only in-app broadcasts of the title action
           * reach it; each one rebinds every row.
           */
          private final BroadcastReceiver infoTrack = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.sendtitle")){
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public int getItemCount() {
        return audioContents.size();
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, and onBindViewHolder and the click
     * listeners read them.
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


        /**
         * Every new holder sets the shared prefersUtil, which onBindViewHolder needs before its
         * first call.
         */
        MyPlaylistHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            prefersUtil = PrefersUtil.getInstance();

            // The holder is on the bus while its row is on screen, and the adapter's receivers are
            // registered once while any row is, so a closed queue screen lets them all go.
            rows.watch(itemView, this);
        }

    }
}
