/*
 * Holds shared constants: an API key value plus the id, name and numeric id of a notification
 * channel.
 */
package com.valrira.mp3player.common;

public class ConfigUtil {
    public static final String API_KEY = "YOUR_API_KEY";

    public static final String NOTIFICATION_CHANNEL_ID = "playVideoChannelId";
    public static final String NOTIFICATION_CHANNEL_NAME = "playVideoChannelName";
    public static final int NOTIFICATION_ID = 1234;
}
