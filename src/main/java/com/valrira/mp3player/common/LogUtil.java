/*
 * Prints the tag, a pipe and the object's Gson JSON form to standard output.
 */
package com.valrira.mp3player.common;

import com.google.gson.Gson;

public class LogUtil {
    public static void log(String tag, Object object) {
        Gson gson = new Gson();
        String data = gson.toJson(object);
        System.out.println(tag + "|" + data);
    }
}
