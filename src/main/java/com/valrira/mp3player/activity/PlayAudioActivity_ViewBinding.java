/*
 * Links PlayAudioActivity's fragment_container field to the layout view with that id, and clears
 * the field again on unbind.
 */
package com.valrira.mp3player.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.mp3player.R;

public class PlayAudioActivity_ViewBinding implements Unbinder {
    private PlayAudioActivity target;

    public PlayAudioActivity_ViewBinding(PlayAudioActivity target) {
        // With no source view given, the lookup searches the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public PlayAudioActivity_ViewBinding(PlayAudioActivity target, View source) {
        this.target = target;

        target.fragment_container = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragment_container'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PlayAudioActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment_container = null;
    }
}
