package com.valrira.mp3player.database.listener;

/**
 * Saves report success with a long id, but each failure callback receives a String id.
 */
public interface RealmOperationListener {
    void onSaveCompleted(long id);
    void onSaveFailed(String id);
    void onUpdateCompleted();
    void onUpdateFailed(String id);
    void onDeleteCompleted();
    void onDeleteFailed(String id);
}
