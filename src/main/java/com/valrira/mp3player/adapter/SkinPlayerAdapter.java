/*
 * Lists player skins as selectable rows, each showing the skin's name, a sample image background
 * taken from its resource id, and a check marker when the skin is marked checked. Taps go to an
 * OnItemActionListener with the row's adapter position at click time. The adapter never changes
 * the checked flags itself, so callers update the Skin list and then ask for a redraw.
 */
package com.valrira.mp3player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.Callback.OnItemActionListener;
import com.valrira.mp3player.model.Skin;

import java.util.ArrayList;

public class SkinPlayerAdapter extends RecyclerView.Adapter<SkinPlayerAdapter.SettingHolder> {

    private final Context mContext;
    /**
     * Held by reference, so changes the caller makes to this list appear after a notify call.
     */
    private final ArrayList<Skin> settings;
    private OnItemActionListener clickListener;

    public SkinPlayerAdapter(ArrayList<Skin> settings, Context context) {
        this.settings = settings;
        this.mContext = context;
    }

    /**
     * With a non-empty list it redraws every row through notifyDataSetChanged; the fadeIn argument
     * doesn't change that, and an empty list gets no call.
     */
    public void fadeInOrOut(boolean fadeIn) {
        if (settings.size() > 0) {
            for (Skin setting : settings) {}
            notifyDataSetChanged();
        }

    }

    /**
     * Read only when a holder is created, so it must be set before rows are first built; holders
     * built earlier keep the old listener.
     */
    public void setOnItemActionListener(OnItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.skin_player_item, parent, false);
        SettingHolder holder = new SettingHolder(itemView);
        holder.setOnItemActionListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingHolder holder, int position) {
        Skin setting = settings.get(position);
        holder.tvTheme.setText(setting.getName());
        holder.viewSampleTheme.setBackgroundResource(setting.getResId());
        // Both branches set visibility because holders are reused and may still carry the previous
        // row's state.
        if(setting.isChecked()) {
            holder.viewChecked.setVisibility(View.VISIBLE);
        }else {
            holder.viewChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    static class SettingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.viewSampleTheme)
        ImageView viewSampleTheme;
        @BindView(R.id.tvTheme)
        TextView tvTheme;
        @BindView(R.id.viewChecked)
        LinearLayout viewChecked;

        private OnItemActionListener clickListener;

        SettingHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        void setOnItemActionListener(OnItemActionListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reads the position at click time; it can be NO_POSITION while the
            // row is being removed.
            clickListener.onItemClicked(getAdapterPosition(), v);
        }
    }
}
