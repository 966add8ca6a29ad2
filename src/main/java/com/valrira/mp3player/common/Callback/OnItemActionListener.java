/*
 * Reports a click or long click on an item, along with its adapterPosition and view.
 */
package com.valrira.mp3player.common.Callback;

import android.view.View;

public interface OnItemActionListener {
    public void onItemClicked(int adapterPosition, View view);

    public void onItemLongClicked(int adapterPosition, View view);
}
