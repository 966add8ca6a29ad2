/*
 * Callbacks for folder listing: FolderAudioContent items on success, or an error with no details.
 */
package com.valrira.mp3player.view;

import com.valrira.mp3player.model.FolderAudioContent;

import java.util.Collection;

public interface FragmentFolderTracksView {

    void getFolderTracksSuccess(Collection<FolderAudioContent> folderAudios);

    void getTracksError();
}
