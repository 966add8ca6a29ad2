package com.valrira.mp3player.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same spacing around and between the items of a list. The mode matches the list's
 * layout: HORIZONTAL (0), VERTICAL (1) or GRID (2). Any other value is laid out as VERTICAL.
 * GRID reads its column count from the GridLayoutManager.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    private final int spacing;
    private final int displayMode;

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        switch (displayMode) {
            case HORIZONTAL:
                // Spacing before every item, and after the last one too.
                outRect.left = spacing;
                outRect.right = position == itemCount - 1 ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case GRID:
                // Each column gives away the same share of the spacing, so all columns stay the
                // same width.
                int cols = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int column = position % cols;
                outRect.left = spacing - column * spacing / cols;
                outRect.right = (column + 1) * spacing / cols;
                outRect.top = position < cols ? spacing : 0;
                outRect.bottom = spacing;
                break;
            default:
                // Spacing above every item, and below the last one too.
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = position == itemCount - 1 ? spacing : 0;
                break;
        }
    }
}
