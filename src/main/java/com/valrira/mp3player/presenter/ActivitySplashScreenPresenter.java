/*
 * Presenter contract for the splash screen: fetch remote config using a key.
 */
package com.valrira.mp3player.presenter;

public interface ActivitySplashScreenPresenter {
    void config(String apiKey);
}
