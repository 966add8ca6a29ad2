package com.valrira.mp3player.database.listener;

/**
 * Saves report success with a long id, and each failure callback receives the error's message.
 */
public interface RealmOperationListener {
    void onSaveCompleted(long id);
    void onSaveFailed(String errorMessage);
    void onUpdateCompleted();
    void onUpdateFailed(String errorMessage);
    void onDeleteCompleted();
    void onDeleteFailed(String errorMessage);
}
