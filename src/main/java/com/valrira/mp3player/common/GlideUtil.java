/*
 * Loads images into ImageViews with Glide, sharing one set of request options between both
 * methods. Those options show default artwork as placeholder and error image, skip the disk cache,
 * keep the memory cache, use high priority and turn off animation.
 */
package com.valrira.mp3player.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valrira.mp3player.R;

public class GlideUtil {
    private static RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.default_art_tracks)
            .error(R.drawable.default_art_tracks)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .priority(Priority.HIGH)
            .dontAnimate()
            .skipMemoryCache(false);

    public static void loadImageFromUrl(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .into(imageView);
    }

    /**
     * Decodes the image as a Bitmap, center-crops it and shows a half-size thumbnail first while
     * the full image loads.
     */
    public static void loadImageFromUri(Context context, Uri url, ImageView imageView){
        Glide.with(context)
                .setDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(url)
                .centerCrop()
                .thumbnail(0.5f)
                .into(imageView);
    }
}
