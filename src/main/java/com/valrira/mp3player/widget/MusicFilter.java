/*
 * Filters Combination tracks by a trimmed query, keeping any track whose title, album or artist
 * contains it, ignoring case. A null, empty or blank query sets count to -1 and leaves values
 * unset.
 */
package com.valrira.mp3player.widget;

import android.text.TextUtils;
import android.widget.Filter;

import com.valrira.mp3player.base.BaseFilter;
import com.valrira.mp3player.database.model.Combination;

import java.util.ArrayList;
import java.util.List;

public class MusicFilter extends BaseFilter<Combination> {


    public MusicFilter(int mode) throws AssertionError {
        super(mode);
    }

    @Override
    protected Filter.FilterResults performFilteringImpl(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        if (!TextUtils.isEmpty(constraint) && !TextUtils.isEmpty(constraint.toString().trim())) {
            String query = constraint.toString().trim();
            List<Combination> list = new ArrayList<>();
            final int count = getNonFilteredCount();
            for (int i = 0; i < count; i++) {

                Combination song = getNonFilteredItem(i);
                // Search music whose title, album or artist contains the query (case-insensitive)
                if (check(query, song.getTitle()) || check(query, song.getAlbum()) || check(query, song.getArtist()))
                    list.add(song);


            }
            results.count = list.size();
            results.values = list;
        } else
            results.count = -1;
        return results;
    }

    private boolean check(String query, String value) {
        // An empty or null field never matches; for any other field, both strings are lowercased
        // in the default locale before the substring test.
        if (TextUtils.isEmpty(value))
            return false;
        return value.toLowerCase().contains(query.toLowerCase());
    }
}
