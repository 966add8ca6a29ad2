package com.valrira.mp3player.widget.Media;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.loader.MusicFormFolderLoader;
import com.valrira.mp3player.loader.MusicLoader;

import java.util.ArrayList;

/**
 * Audio queries on the MediaStore, answered at once on the caller's thread by the loaders that
 * the screens use, so the rows are the same "audio" Combinations.
 */
public class AudioGet {

    public static final Uri externalContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

    private final Context context;

    public AudioGet(Context context) {
        this.context = context;
    }

    /**
     * Every track of the device, as the Tracks tab (MusicLoader) lists them.
     */
    public ArrayList<Combination> getAllAudioContents(Uri contentLocation) {
        return new ArrayList<>(new MusicLoader(context).loadInBackground());
    }

    /**
     * The tracks of a folder, as the folder screen (MusicFormFolderLoader) lists them: the rows
     * whose file lies directly in the folder; a subfolder is a folder of its own.
     */
    public ArrayList<Combination> getAudioFromFolder(Uri contentLocation, String folderPath) {
        return new ArrayList<>(new MusicFormFolderLoader(context, folderPath).loadInBackground());
    }

    /**
     * Number of tracks the folder screen lists for this folder path.
     */
    public int getSizeFolder(String folderPath) {
        return getAudioFromFolder(externalContentUri, folderPath).size();
    }
}
