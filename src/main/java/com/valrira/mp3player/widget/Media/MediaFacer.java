package com.valrira.mp3player.widget.Media;

import android.content.Context;

/**
 * Entry point for MediaStore audio queries: MediaFacer.withAudioContext(context) gives an
 * AudioGet bound to that context's content resolver.
 */
public class MediaFacer {

    public static AudioGet withAudioContext(Context context) {
        return new AudioGet(context);
    }
}
