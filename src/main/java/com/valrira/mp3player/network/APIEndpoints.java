/*
 * Retrofit interface with one GET call to the config endpoint, sending every map entry as a query
 * parameter.
 */
package com.valrira.mp3player.network;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface APIEndpoints {

    @GET("/api/config/")
    Observable<JsonElement> config(@QueryMap Map<String, Object> queryFields);
}
