package com.valrira.mp3player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.valrira.mp3player.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host: mvn -B test -Dtest=AppStart [-Dmusic=folder-with-index.tsv]
 * The config server and the media library stand-ins play the server's and the device's part; the
 * app's own code does the rest. Prints the texts on the screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.reset();
        AppHost.installMedia(new File(System.getProperty("music", new File(AppHost.SAMPLE, "music").getPath())));
        Activity activity = AppHost.launchWith(new File(AppHost.SAMPLE, "config.json"));
        if (activity instanceof MainActivity) {
            AppHost.allowStorage(activity);
        }
        View screen = activity.getWindow().getDecorView();
        if (activity instanceof MainActivity) {
            AppHost.settleUntil(() -> ((ViewGroup) activity.findViewById(R.id.rcvTracks)).getChildCount() > 0
                    || activity.findViewById(R.id.viewEmpty).isShown());
        }
        AppHost.advance(1000);

        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen)) {
            System.out.println(text);
        }
        File png = new File("target/start/screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }
}
