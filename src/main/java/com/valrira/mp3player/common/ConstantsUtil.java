/*
 * Groups constants into nested interfaces by purpose: activity start types, permission keys,
 * service kinds, adapter refresh, delete events, tags, a notification id and intent action names.
 * Fields declared in an interface are implicitly public, static and final, so each is read as, for
 * example, ConstantsUtil.ACTIONS.NEXT_ACTION. Senders and receivers must use the same constant,
 * because matching is on the exact string.
 */
package com.valrira.mp3player.common;

public class ConstantsUtil {
    /**
     * Prefix for every ACTIONS value. Because it is a final literal, each concatenation below is a
     * compile-time constant, and changing it renames all actions at once.
     */
    private final static String packageName = "com.dx.mixplay";

    public interface START_ACTIVITY {
        String START_ACTIVITY_WITH_TYPE_OLD = "old";
        String START_ACTIVITY_WITH_TYPE_NEW = "new";
    }

    public interface PERMISSION {
        String PERMISSION_STORAGE = "storage";
        String PERMISSION_STORAGE_PERMANENTLY_DENIED = "permissionStoragePermanentlyDenied";
    }

    public interface SERVICE {
        String AUDIO_SERVICE = "audio";
        String VIDEO_SERVICE = "video";
        String FLOATING_VIDEO_SERVICE = "floatingVideo";
        String DESTROY_SERVICE = "destroy_service";
    }

    public interface REFRESH_ADAPTER {
        String PLAY_COMBINATION = "playCombination";
    }

    /**
     * FunctionUtil posts deleted ids on EventBus under DELETE_FOLDER_VIDEO, so subscribers must
     * use this exact string as their tag.
     */
    public interface DELETE {
        String DELETE_VIDEO_FILE = "delete_video_file";
        String DELETE_AUDIO_FILE = "delete_audio_file";
        String DELETE_FOLDER_VIDEO = "delete_folder_video";
        String DELETE_FOLDER_AUDIO = "delete_folder_audio";
    }

    public interface TAGS {
        String FAVORITE_AUDIO = "favoriteTracks";
        String ADD_RECENT = "addToRecent";
        String ADD_AUDIO_TO_PLAYLIST = "addTracksToPlaylistSuccess";
        String REMOVE_AUDIO_PLAYLIST = "removeTracksPlaylistSuccess";
        String DELETE_PLAYLIST = "delete_playlist";
    }

    public interface NOTIFICATION_ID {
        int FOREGROUND_SERVICE = 101;
    }

    /**
     * Some member names here, such as DELETE_AUDIO_FILE, also appear in DELETE but hold different
     * strings, so the interface name is needed to tell them apart.
     */
    public interface ACTIONS {
        String PLAY_ACTION = packageName + ".action.content_player";
        String DESTROY_ACTIVITY = packageName + ".action.destroy.activity";
        String STOP_SERVICE_ACTION = packageName + ".action.stop.service";

        String STATUS_ACTION = packageName + ".action.status";
        String STATUS_RELEASE = packageName + ".action.release";

        String PLAYING_STATUS = packageName + ".action.playing";
        String STREAMING_STATUS = packageName + ".action.streaming";

        String PLAY_AUDIO_ACTION = packageName + ".action.play.tracks";
        String DELETE_AUDIO_FILE = packageName + ".action.delete.audio.file";
        String DELETE_VIDEO_FILE = packageName + ".action.delete.video.file";
        String DELETE_COMBINATION_FILE = packageName + ".action.delete.combination.file";

        String DELETE_FILE = packageName + ".action.delete.file";
        String PLAYING_ERROR = packageName + ".action.play_error";

        String PLAY_NOTIFICATION_ACTION = packageName + ".action.playnotification";

        String NEXT_ACTION = packageName + ".action.next";
        String PAUSE_ACTION = packageName + ".action.pause";
        String PREVIOUS_ACTION = packageName + ".action.previous";
        String INFO_ACTION = packageName + ".action.sendtitle";
        String START_FOREGROUND_ACTION = packageName + ".action.startforeground";
        String ADD_TO_PLAY_QUEUE = packageName + ".action.add.to.play.queue";
        /**
         * DELETE_QUEUE and DELETE_QUEUES differ only by the trailing s in their suffix.
         */
        String DELETE_QUEUE = packageName + ".action.add.delete.queue";
        String DELETE_QUEUES = packageName + ".action.add.delete.queues";
    }
}
