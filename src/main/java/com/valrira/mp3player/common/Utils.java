package com.valrira.mp3player.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.valrira.mp3player.R;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.service.TimerService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;

import java.text.DecimalFormat;

public final class Utils {

    private Utils() {
    }

    /**
     * True when a service of this class is among the running services, for example
     * PlayerAudioService after playTracks started it.
     */
    public static boolean checkServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same answer as checkServiceRunning.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        return checkServiceRunning(serviceClass, context);
    }

    /**
     * Stops the service of the given player type before that player is handed a new command.
     * "audio" stops PlayerAudioService: the start or skip that follows runs on a fresh service,
     * which reads its tracks and index from the static hand-off fields. Other types stop nothing.
     */
    public static void optionStopService(String type, Context context) {
        if ("audio".equals(type)) {
            stopAudioService(context);
        }
    }

    public static void stopAudioService(Context context) {
        context.stopService(new Intent(context, PlayerAudioService.class));
    }

    public static void stopTimerService(Context context) {
        context.stopService(new Intent(context, TimerService.class));
    }

    /**
     * dp to whole pixels for the current density; 10 dp is 20 px at density 2.
     */
    public static int convertDPToPixels(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Sets all four margins in pixels. The order is top, bottom, right, left: the app bar takes
     * the status bar height as its top margin, the mini player sits its bottom margin above the
     * bottom navigation, and the toolbar title takes its left margin beside the back button.
     */
    public static void setMarginView(View view, int top, int bottom, int right, int left) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getHeightScreen(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The content is laid out under a transparent status bar, so only the navigation bar keeps a
     * bar of its own. Callers then push their app bar down by getStatusBarHeight.
     */
    public static void showOnlyNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * color is a resolved colour value, not a resource id.
     */
    public static void setupOnlyColorNavigationBar(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * Status bar in the theme's collapsing toolbar colour, navigation bar in its bottom player
     * colour.
     */
    public static void setupColorStatusAndNavigationBar(Activity activity) {
        int themeId = PrefersThemeUtil.getInstance().getThemeId();
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ResourceManager.getColor(activity, ColorManager.getColorCollapsingStatusBar(themeId)));
        window.setNavigationBarColor(ColorManager.getColorBottomPlayerColor(themeId));
    }

    /**
     * Both system bars stay visible; the content is laid out under the status bar, which is
     * transparent, for screens whose artwork runs to the top edge.
     */
    public static void showSystemUIOne(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Called just before a dialog with a text field is shown.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hides the keyboard; it never shows it, so calling it when the keyboard is down changes
     * nothing.
     */
    public static void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Track length or position: "m:ss" under an hour, "h:mm:ss" from an hour on. 65000 gives
     * "1:05" and 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;

        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
        if (hours > 0) {
            String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
            return hours + ":" + minutesString + ":" + secondsString;
        }
        return minutes + ":" + secondsString;
    }

    /**
     * Sleep timer label "hh:mm'" in whole minutes, seconds dropped. 899000 (14 min 59 s) gives
     * "00:14'" and 7199000 gives "01:59'".
     */
    public static String convertToTimer(long milliseconds) {
        long hours = milliseconds / (1000 * 60 * 60);
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);

        String hoursString = hours < 10 ? "0" + hours : "" + hours;
        String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
        return hoursString + ":" + minutesString + "'";
    }

    /**
     * Position as a whole percentage of the duration, rounded down: 30000 of 120000 gives 25. A
     * duration of 0 (nothing prepared yet) gives 0.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The inverse of getProgressPercentage: a 0–100 progress back to milliseconds of the track.
     * 25 of 120000 gives 30000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }

    /**
     * Size in 1024 steps with at most one decimal: 1536 gives "1.5 KB", 0 gives "0 B".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }

    /**
     * Decodes the image at the given address (a content://media/... album art URI or a file path)
     * through Universal Image Loader, which PlayerAudioService sets up. Gives null when the image
     * cannot be read or the loader was never set up.
     */
    public static Bitmap getBitmapAudio(String path) {
        if (!ImageLoader.getInstance().isInited()) {
            return null;
        }
        return ImageLoader.getInstance().loadImageSync(path);
    }

    /**
     * Shows a blurred copy of the bitmap in the view. Without a bitmap the default track art is
     * blurred instead.
     */
    public static void setBlurBgWithBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_art_tracks);
            if (bitmap == null) {
                imageView.setImageDrawable(null);
                return;
            }
        }
        imageView.setImageBitmap(blur(bitmap));
    }

    /**
     * Shrinks the bitmap to an eighth and averages each pixel with its neighbours; the view's
     * scaling smooths it further when drawn full size.
     */
    private static Bitmap blur(Bitmap source) {
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);

        int radius = 2;
        int[] pixels = new int[width * height];
        int[] result = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int p = pixels[yy * width + xx];
                        a += p >>> 24;
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                        count++;
                    }
                }
                result[y * width + x] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
        small.setPixels(result, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * Loads the art into the view, with the default track art as placeholder and error image.
     */
    public static void setImageUsingPicasso(Context context, String uri, ImageView imageView) {
        Picasso.with(context)
                .load(uri)
                .placeholder(R.drawable.default_art_tracks)
                .error(R.drawable.default_art_tracks)
                .into(imageView);
    }

    /**
     * The installed version code, compared with the server's update_build; 0 if the package
     * cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
