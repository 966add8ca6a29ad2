/*
 * Callbacks for loading configuration: the response as a string on success, or an error.
 */
package com.valrira.mp3player.view;

public interface SplashScreenView {
    void configSuccess(String configResponse);

    void configError();
}
