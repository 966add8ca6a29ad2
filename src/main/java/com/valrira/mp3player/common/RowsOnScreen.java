package com.valrira.mp3player.common;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * Keeps a list's row holders on the EventBus only while their rows are on screen, so the rows of a
 * closed list are let go. A list may also pass what to start when its first row shows and stop
 * when its last row goes, such as receivers that all its rows share.
 */
public class RowsOnScreen {

    private final Runnable firstShown;
    private final Runnable lastGone;
    private int shown;

    public RowsOnScreen() {
        this(null, null);
    }

    public RowsOnScreen(Runnable firstShown, Runnable lastGone) {
        this.firstShown = firstShown;
        this.lastGone = lastGone;
    }

    /**
     * Called from a holder's constructor with its row view and the holder itself.
     */
    public void watch(View itemView, Object holder) {
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(holder);
                if (shown++ == 0 && firstShown != null) {
                    firstShown.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(holder);
                if (--shown == 0 && lastGone != null) {
                    lastGone.run();
                }
            }
        });
    }
}
