/*
 * Builds the config call by putting the key under api_key in a query map and passing it to the
 * service from BaseAPIRequest.getInstanceRequestV2.
 */
package com.valrira.mp3player.network;

import android.content.Context;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.HashMap;

public class APIRequest {

    public static Observable<JsonElement> config(Context context, String apiKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_key", apiKey);
        return BaseAPIRequest.getInstanceRequestV2(context).config(params);
    }
}
