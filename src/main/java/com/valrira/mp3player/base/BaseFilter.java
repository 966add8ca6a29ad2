package com.valrira.mp3player.base;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;

import java.util.List;

/**
 * Filter for a BaseRecyclerViewAdapter, attached with withFilter. Subclasses only match items in
 * performFilteringImpl. A result count of -1 means no query: the adapter then shows its full list.
 * Matches of the query in the shown text are coloured with the constructor's colour.
 */
public abstract class BaseFilter<T> extends Filter {
    private final int highlightColor;
    private BaseRecyclerViewAdapter<T, ?> adapter;
    /**
     * Results of the last published query; null while no query is active.
     */
    private List<T> itemsSearched;
    /**
     * The trimmed query behind itemsSearched; null while no query is active.
     */
    private String searchedText;

    public BaseFilter(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    void setAdapter(BaseRecyclerViewAdapter<T, ?> adapter) {
        this.adapter = adapter;
    }

    protected abstract Filter.FilterResults performFilteringImpl(CharSequence constraint);

    /**
     * Runs on the filter's worker thread.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return performFilteringImpl(constraint);
    }

    /**
     * Runs on the thread that called filter(). A count of -1 drops the results so the full list
     * shows again; any other count shows the results, even an empty one.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.count == -1) {
            itemsSearched = null;
            searchedText = null;
        } else {
            itemsSearched = (List<T>) results.values;
            searchedText = constraint.toString().trim();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Size of the adapter's full list, whatever the query.
     */
    public int getNonFilteredCount() {
        return adapter.getAllItem().size();
    }

    public T getNonFilteredItem(int position) {
        return adapter.getAllItem().get(position);
    }

    /**
     * The item shown at this position.
     */
    public T getItem(int position) {
        return getItemSearched().get(position);
    }

    /**
     * The list shown: the results of the active query, or the adapter's full list when no query
     * is active.
     */
    public List<T> getItemSearched() {
        if (itemsSearched != null) {
            return itemsSearched;
        }
        return adapter.getAllItem();
    }

    boolean isSearching() {
        return itemsSearched != null;
    }

    T removeSearchedItem(int position) {
        return itemsSearched.remove(position);
    }

    T changeSearchedItem(int position, T item) {
        return itemsSearched.set(position, item);
    }

    /**
     * Colours every case-insensitive occurrence of the active query in the text. With no active
     * query, or no text, the text is returned as it is.
     */
    public CharSequence highlightFilteredSubstring(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(searchedText)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int length = searchedText.length();
        int start = 0;
        while (start + length <= text.length()) {
            if (text.regionMatches(true, start, searchedText, 0, length)) {
                spannable.setSpan(new ForegroundColorSpan(highlightColor), start, start + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += length;
            } else {
                start++;
            }
        }
        return spannable;
    }
}
