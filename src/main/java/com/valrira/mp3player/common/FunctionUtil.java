/*
 * Collects media actions that run against an Activity: sharing combination files through a
 * chooser, deleting videos from the MediaStore by id, and starting shuffled playback in
 * PlayerAudioService. An inner AsyncTask deletes each combination's video in the background and
 * removes the ids from the running service's queue. On the main thread it then deletes the Realm
 * records, dismisses the delete dialog and posts the ids on EventBus. The Realm repository and the
 * preferences are created once, in the constructor.
 */
package com.valrira.mp3player.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.dialog.DialogDeleteFolder;
import com.valrira.mp3player.service.PlayerAudioService;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.simple.eventbus.EventBus;

public class FunctionUtil {
    private final Activity mContext;
    private PrefersUtil prefersUtil;
    private ArrayList<Combination> combinations;
    private CombinationRealmRepository combinationRealmRepository;


    public FunctionUtil(Activity context) {
        this.mContext = context;
        init();
    }

    private void init() {
        prefersUtil = PrefersUtil.getInstance();
        combinationRealmRepository = new CombinationRealmRepository(mContext);
    }


    /**
     * Does nothing for an empty list. Entries whose file is missing are skipped, and the chooser
     * still opens even if none remain.
     */
    public void shareListVideo(ArrayList<Combination> combinations) {
        if (combinations.size() > 0) {
            ArrayList<Uri> listUri = new ArrayList<>();
            for (Combination combination : combinations) {
                File file = new File(combination.getFilePath());
                if (file.exists()) {
                    // The authority string must match a FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException.
                    Uri fileUri = FileProvider.getUriForFile(mContext, "com.dx.mixplayer.provider", file);
                    listUri.add(fileUri);
                }
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("video/mp4");
            // Grants the receiving app read access to the shared content URIs.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listUri);
            mContext.startActivity(Intent.createChooser(shareIntent, "Share Video File"));
        }
    }

    public void deleteVideoFile(long[] videoIds) {
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.ALBUM
        };
        // Builds a selection such as _id IN (4,9) for ids {4, 9}, so a single delete call removes
        // every listed row.
        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Video.Media._ID + " IN (");
        for (int i = 0; i < videoIds.length; i++) {
            where.append(videoIds[i]);
            if (i < videoIds.length - 1) {
                where.append(",");
            }
        }
        where.append(")");
        Cursor cur = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                where.toString(),
                null,
                null);
        // The query result serves only as a non-null check. The delete then runs with the same
        // selection, and the cursor is closed afterwards.
        if (cur != null) {
            mContext.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
            cur.close();
        }
    }

    //Play default with Shuffle Track
    public static void playShuffle(Context context, ArrayList<Combination> combinations) {
        if (combinations.size() > 0) {
            int position = randomPosition(combinations.size());
            // The service takes the tracks and the start index through its static hand-off.
            PlayerAudioService.playTracks(context, combinations.toArray(new Combination[0]), position, 0L);
        }
    }

    /**
     * Returns a value from 0 to maxRandom minus 1. Random.nextInt throws IllegalArgumentException
     * when maxRandom is 0 or less, which playShuffle avoids by checking the size first.
     */
    public static int randomPosition(int maxRandom) {
        Random rand = new Random();
        return rand.nextInt(maxRandom);
    }

    private class deleteVideoFilesAsyncTask extends AsyncTask<Void, Void, ArrayList<Long>> {

        @Override
        protected ArrayList<Long> doInBackground(Void... voids) {
            ArrayList<Long> list = new ArrayList<>();
            for (Combination combination : combinations) {
                list.add(combination.getCombiID());
                deleteVideoFile(new long[]{combination.getCombiID()});
            }
            // The queue is touched only while the service is running, so with playback stopped
            // this step is skipped.
            if (Utils.checkServiceRunning(PlayerAudioService.class, mContext)) {
                PlayerAudioService.deleteAudioQueue(mContext, list.toArray(new Long[]{}));
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Long> longs) {
            combinationRealmRepository.deleteCombinations(longs);
            DialogDeleteFolder.dismissDialog(mContext);
            EventBus.getDefault().post(longs, ConstantsUtil.DELETE.DELETE_FOLDER_VIDEO);
        }
    }
}
