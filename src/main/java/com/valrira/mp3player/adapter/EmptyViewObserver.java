package com.valrira.mp3player.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the empty view while the recycler's adapter has no items and hides it otherwise. The
 * visibility is checked at bind and again on every change the adapter reports.
 */
public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
    private final View emptyView;
    private RecyclerView.Adapter<?> adapter;

    public EmptyViewObserver(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Must be called after setAdapter: it observes the adapter the recycler holds at this time.
     */
    public EmptyViewObserver bind(RecyclerView recyclerView) {
        adapter = recyclerView.getAdapter();
        adapter.registerAdapterDataObserver(this);
        checkIfEmpty();
        return this;
    }

    private void checkIfEmpty() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged() {
        checkIfEmpty();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        checkIfEmpty();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        checkIfEmpty();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        checkIfEmpty();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        checkIfEmpty();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        checkIfEmpty();
    }
}
