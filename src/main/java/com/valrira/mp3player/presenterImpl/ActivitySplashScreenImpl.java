/*
 * Fetches remote config for the splash screen with RxJava. The request runs on the io scheduler
 * and its result is observed on the main thread. There the view receives either the JSON text or
 * an error signal.
 */
package com.valrira.mp3player.presenterImpl;

import android.content.Context;

import com.valrira.mp3player.network.APIRequest;
import com.valrira.mp3player.presenter.ActivitySplashScreenPresenter;
import com.valrira.mp3player.view.SplashScreenView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ActivitySplashScreenImpl implements ActivitySplashScreenPresenter {

    private SplashScreenView view;
    private Context mContext;

    public ActivitySplashScreenImpl(Context context, SplashScreenView view){
        this.mContext = context;
        this.view = view;
    }

    @Override
    public void config(String apiKey) {
        // On success the whole JSON element is passed on as its string form. Any error calls
        // configError without the throwable.
        APIRequest.config(mContext, apiKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonElement -> view.configSuccess(jsonElement.toString()),
                        throwable -> view.configError());
    }
}
