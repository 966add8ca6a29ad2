/*
 * Shows tracks as selectable rows with art, title, artist and a checkbox, and reports taps and
 * long taps to one OnItemListener. Title and artist go through the adapter filter's highlighting,
 * and on every bind the checkbox mirrors the item's checked flag. Each holder binds its views with
 * ButterKnife in its constructor and forwards its clicks with the adapter position.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseRecyclerViewAdapter;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.GlideUtil;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;

public class ChooseTracksAdapter extends BaseRecyclerViewAdapter<Combination, ChooseTracksAdapter.AudioHolder> {
    /**
     * Copied into each holder when the holder is created, so it must be set before the list first
     * creates rows. A later setOnItemActionListener call does not reach holders that already
     * exist.
     */
    private OnItemListener clickListener;

    public ChooseTracksAdapter(Activity mActivity, Context mContext, FragmentManager fragmentManager) {
        super(mActivity, mContext, fragmentManager);
    }

    public void setOnItemActionListener(OnItemListener listener) {
        this.clickListener = listener;
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choose_audio, viewGroup, false);
        AudioHolder holder = new AudioHolder(view);
        holder.setOnItemActionListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(AudioHolder holder, int position) {
        Combination item = getItem(position);
        holder.tvTracksName.setText(getFilter().highlightFilteredSubstring(item.getTitle()));
        holder.tvSinger.setText(getFilter().highlightFilteredSubstring(item.getArtist()));
        GlideUtil.loadImageFromUrl(getContext(), getItem(position).getArt_uri(), holder.imgTracks);
        // Setting the box from the item's flag on every bind keeps a recycled row from showing
        // another track's check state.
        holder.checkboxTracks.setChecked(getItem(position).isChecked());
        initUiTheme(holder);
    }

    private void initUiTheme(AudioHolder holder) {
        holder.tvTracksName.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextTitleSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.tvSinger.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.checkboxTracks.setButtonTintList(ColorManager.getColorStateList(getContext(), ColorManager.getColorCheckBox(PrefersThemeUtil.getInstance().getThemeId())));
    }

    class AudioHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private OnItemListener clickListener;
        @BindView(R.id.viewTracks)
        RelativeLayout viewTracks;
        @BindView(R.id.imgTracks)
        ImageView imgTracks;
        @BindView(R.id.tvTracksName)
        TextView tvTracksName;
        @BindView(R.id.tvSinger)
        TextView tvSinger;
        @BindView(R.id.checkboxTracks)
        CheckBox checkboxTracks;

        /**
         * Binds the annotated fields to the row's views, then makes the whole row handle both
         * clicks and long clicks.
         */
        private AudioHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void setOnItemActionListener(OnItemListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or laid out, and that value is passed on unchanged.
            clickListener.onItemClicked(getAdapterPosition(), view);
        }

        @Override
        public boolean onLongClick(View view) {
            clickListener.onItemLongClicked(getAdapterPosition(), view);
            // Returning true consumes the long press, so no plain click is also fired for it.
            return true;
        }
    }
}
