/*
 * Reports a click or long click on the item at adapterPosition, along with its view.
 */
package com.valrira.mp3player.common.Callback;

import android.view.View;

public interface OnItemListener {
    public void onItemClicked(int adapterPosition, View view);

    public void onItemLongClicked(int adapterPosition, View view);
}
