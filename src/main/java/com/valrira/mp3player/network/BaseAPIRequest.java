package com.valrira.mp3player.network;

import android.content.Context;

import com.valrira.mp3player.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseAPIRequest {

    /**
     * Builds the endpoints against the base_url string resource. Calls come back as RxJava 2
     * Observables and bodies are parsed with Gson.
     */
    public static APIEndpoints getInstanceRequestV2(Context context) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIEndpoints.class);
    }
}
