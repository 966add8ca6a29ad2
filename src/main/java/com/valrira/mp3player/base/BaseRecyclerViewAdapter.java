package com.valrira.mp3player.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the item list shared by the list adapters. Subclasses only create and bind holders.
 * Positions are the positions shown: while a filter has an active query, getItem, getItemCount
 * and the remove/change methods work on the filtered results; getAllItem always returns the full
 * list.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Activity activity;
    private final Context context;
    private final FragmentManager fragmentManager;
    private final List<T> items = new ArrayList<>();
    private BaseFilter<T> filter;

    public BaseRecyclerViewAdapter(Activity activity, Context context, FragmentManager fragmentManager) {
        this.activity = activity;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * Attaches the filter to this adapter's full list. From then on the rows shown follow the
     * filter's last published results.
     */
    public void withFilter(BaseFilter<T> filter) {
        this.filter = filter;
        filter.setAdapter(this);
    }

    public BaseFilter<T> getFilter() {
        return filter;
    }

    /**
     * The item shown at this position: the filtered item while a query is active.
     */
    public T getItem(int position) {
        if (filter != null) {
            return filter.getItem(position);
        }
        return items.get(position);
    }

    /**
     * The full, unfiltered list. It is the adapter's own list, not a copy.
     */
    public List<T> getAllItem() {
        return items;
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
    }

    public void clear() {
        items.clear();
    }

    /**
     * Removes the item shown at this position without notifying; the caller notifies.
     */
    public void removeItem(int position) {
        if (filter != null && filter.isSearching()) {
            items.remove(filter.removeSearchedItem(position));
        } else {
            items.remove(position);
        }
    }

    /**
     * Removes the item shown at this position and redraws the list, so rows after it rebind with
     * their new positions.
     */
    public void removeItemNotify(int position) {
        removeItem(position);
        notifyDataSetChanged();
    }

    /**
     * Replaces the item shown at this position and redraws that row.
     */
    public void changeItem(int position, T item) {
        if (filter != null && filter.isSearching()) {
            T old = filter.changeSearchedItem(position, item);
            int index = items.indexOf(old);
            if (index >= 0) {
                items.set(index, item);
            }
        } else {
            items.set(position, item);
        }
        notifyItemChanged(position);
    }

    /**
     * With a filter whose query is active this is the number of results, otherwise the size of
     * the full list.
     */
    @Override
    public int getItemCount() {
        if (filter != null) {
            return filter.getItemSearched().size();
        }
        return items.size();
    }
}
