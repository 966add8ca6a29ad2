/*
 * Shows the playback queue as a list, highlights the entry that matches the combination saved in
 * preferences, and lets a row start playback from that entry or remove it from the queue. Each
 * click writes the chosen index and combination to PrefersUtil, then starts or notifies
 * PlayerAudioService. Two broadcast receivers listen for status and title changes and redraw the
 * whole list. RowsOnScreen is given one callback that registers both receivers and one that
 * unregisters them. The holders it watches are created in the MyPlaylistHolder constructor.
 */
package com.valrira.mp3player.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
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

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.GlideUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.service.PlayerAudioService;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class CombinationQueueAdapter extends RecyclerView.Adapter<CombinationQueueAdapter.MyPlaylistHolder> {
    /**
     * The caller's list is stored without copying, so a removal here also changes the list the
     * caller holds.
     */
    private final ArrayList<Combination> combinations;
    private final Context context;
    /**
     * Stays null until the first holder is built, and onBindViewHolder reads it without a null
     * check.
     */
    private PrefersUtil prefersUtil;
    /**
     * Kept so that a new removal warning can cancel the one still on screen.
     */
    private Toast toast;
    /**
     * Replaced on every registration, so the unregister callback always releases the most recent
     * instance.
     */
    private BroadcastReceiver statusReceiver;
    // Rows are on the bus while on screen; the receivers are registered once while any row is.
    private final RowsOnScreen rows;

    public CombinationQueueAdapter(ArrayList<Combination> combinations, Context context) {
        this.combinations = combinations;
        this.context = context;
        rows = new RowsOnScreen(() -> {
            registerPlayerStatusReceiver();
            registerPlayInfoReceiver();
        }, () -> {
            // Each receiver must be released through the same channel that registered it: the
            // status one through the Context, and infoTrack through LocalBroadcastManager.
            context.unregisterReceiver(statusReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(infoTrack);
        });
    }

    @Override
    public MyPlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_combination_queue, parent, false);
        return new MyPlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPlaylistHolder holder, int position) {
        holder.tvTitle.setText(combinations.get(position).getTitle());

        // Only "audio" entries load artwork, and the click handler also ignores other types.
        if (combinations.get(position).getType().equals("audio")) {
            GlideUtil.loadImageFromUrl(context, combinations.get(position).getArt_uri(), holder.imgTracks);
            holder.tvTitle.setText(combinations.get(position).getTitle());
        }

        // A null or empty artist shows the "unknown" string.
        if (!TextUtils.isEmpty(combinations.get(position).getArtist())) {
            holder.tv_user.setText(combinations.get(position).getArtist());
        } else {
            holder.tv_user.setText(context.getResources().getString(R.string.unknown));
        }

        // Rows are matched by combiID, not by position. If no combination is saved, this block is
        // skipped and the row keeps the background and colours it already had.
        if (prefersUtil.getCombination() != null) {
            if (prefersUtil.getCombination().getCombiID() == combinations.get(position).getCombiID()) {
                holder.backgroundQueue.setBackground(context.getResources().getDrawable(R.drawable.bg_item_tracks_queue));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorGrey3));
                holder.tv_user.setTextColor(context.getResources().getColor(R.color.colorGrey5));
            } else {
                holder.backgroundQueue.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
                holder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorGrey3));
                holder.tv_user.setTextColor(context.getResources().getColor(R.color.colorGrey5));
            }
        }

        // The listener captures position at bind time, so the list is redrawn after every change
        // to keep these indexes aligned with combinations.
        holder.backgroundQueue.setOnClickListener(view -> {
            if (combinations.get(position).getType().equals("audio")) {
                Utils.optionStopService("audio", context);
                // The index and combination are saved before the list is redrawn, so the redraw at
                // the next line moves the highlight to this row.
                prefersUtil.setCurrentPlayerQueue(position);
                prefersUtil.saveCombination(combinations.get(position));
                notifyDataSetChanged();
                // The whole queue is passed as an array with the tapped index as the start. For
                // example, tapping row 2 of a 5-item queue plays the same 5 items starting at
                // index 2, from 0 ms.
                PlayerAudioService.playTracks(context, combinations.toArray(new Combination[0]), position, 0L);
                EventBus.getDefault().post(true, "playCombination");
            }
        });

        holder.btnRemoveTracks.setOnClickListener(view -> {
            if (prefersUtil.getCombination() != null) {
                // A row can be removed only when a combination is saved and its combiID differs
                // from this row's. For example, while index 0 is playing, removing index 2 deletes
                // it locally and sends positionDelete=2 to the service.
                if (prefersUtil.getCombination().getCombiID() != combinations.get(position).getCombiID()) {
                    combinations.remove(position);
                    notifyDataSetChanged();
                    // The service is told about the removal only if it is already running, so
                    // startService here never starts playback on its own.
                    if (Utils.checkServiceRunning(PlayerAudioService.class, context)) {
                        Intent intentDelete = new Intent(context, PlayerAudioService.class);
                        intentDelete.setAction("com.dx.mixplay.action.add.delete.queue");
                        intentDelete.putExtra("positionDelete", position);
                        context.startService(intentDelete);
                    }
                } else {
                    // The item that is currently playing cannot be removed
                    Log.e("dev", "2");
                    // Cancelling the previous toast keeps repeated taps from stacking up warnings.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, context.getResources().getString(R.string.queue_delete_notification), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return combinations.size();
    }

    private void registerPlayerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dx.mixplay.action.status");
        // A new receiver instance is created on each registration, and statusReceiver now points
        // to it.
        statusReceiver = new PlayerStatusReceiver();
        context.registerReceiver(statusReceiver, filter);
    }

    private void registerPlayInfoReceiver() {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dx.mixplay.action.sendtitle");
        bm.registerReceiver(
                infoTrack, filter);
    }

    /**
     * Held in a final field so that the same instance is used to register and to unregister.
     */
    private final BroadcastReceiver infoTrack = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.sendtitle")) {
                notifyDataSetChanged();
            }
        }
    };

    private class PlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.status")) {
                // Only the "streaming" status triggers a redraw, and any other status value is
                // ignored.
                if (intent.getExtras().getString("status").equals("com.dx.mixplay.action.streaming")) {
                    notifyDataSetChanged();
                }
            }
        }
    }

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
         * Every holder created sets the shared prefersUtil, so it is set before the first
         * onBindViewHolder.
         */
        MyPlaylistHolder(View itemView) {
            super(itemView);
            // This call builds the generated _ViewBinding class, which fills the five annotated
            // fields from itemView.
            ButterKnife.bind(this, itemView);
            prefersUtil = PrefersUtil.getInstance();
            // The holder is on the bus while its row is on screen, and the adapter's receivers are
            // registered once while any row is, so a closed queue screen lets them all go.
            rows.watch(itemView, this);
        }
    }
}
