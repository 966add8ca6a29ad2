/*
 * Presenter contract: load tracks for a path, choosing the source by type.
 */
package com.valrira.mp3player.presenter;

public interface ActivityTracksFromFolderPresenter {
    void getTracks(String path, String type);
}
