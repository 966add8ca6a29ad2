package com.valrira.mp3player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.activity.SplashScreenActivity;
import com.valrira.mp3player.fragment.audioplayer.PlayerThemeFragment;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.service.TimerService;
import com.valrira.mp3player.widget.AudioPlayer.AudioPlayer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import host.config.ConfigServer;
import host.media.MediaLibraryProvider;

import io.realm.Realm;

import org.simple.eventbus.EventBus;

/**
 * The host's part, as a device would play it, for the start and the tests: the media library,
 * the config server, the services the app starts and stops, the permission answer, and running
 * the main looper. Everything else is the app's own code.
 */
public final class AppHost {

    public static final File SAMPLE = new File("src/test/resources/sample");

    private static final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Copies the folder to a scratch folder (the app deletes files) and serves it as the device's
     * media library, with the duration of each file known to the MediaPlayer.
     */
    public static File installMedia(File music) throws IOException {
        Path copy = Files.createTempDirectory("music");
        try (Stream<Path> files = Files.walk(music.toPath())) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(music.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        MediaLibraryProvider.setFolder(copy.toFile());
        Robolectric.setupContentProvider(MediaLibraryProvider.class, MediaLibraryProvider.AUTHORITY);
        for (Map.Entry<String, Long> entry : MediaLibraryProvider.getDurations().entrySet()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(entry.getKey()),
                    new ShadowMediaPlayer.MediaInfo(entry.getValue().intValue(), 0));
        }
        return copy.toFile();
    }

    /**
     * Starts the config server where the app's base_url setting points.
     */
    public static ConfigServer startConfigServer(File settings) throws IOException {
        Uri base = Uri.parse(app().getString(R.string.base_url));
        return ConfigServer.start(base.getPort(), settings);
    }

    /**
     * Runs the main looper, and creates, starts and destroys the services the app asks for, until
     * nothing is left to do. The running services are what ActivityManager reports.
     */
    public static void settle() {
        ShadowApplication application = shadowOf(app());
        for (int round = 0; round < 100; round++) {
            shadowOf(getMainLooper()).idle();
            boolean busy = false;
            Intent stopped;
            while ((stopped = application.getNextStoppedService()) != null) {
                destroy(serviceClass(stopped));
                busy = true;
            }
            for (Class<?> cls : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(cls).get()).isStoppedBySelf()) {
                    destroy(cls);
                    busy = true;
                }
            }
            Intent started = application.getNextStartedService();
            if (started != null) {
                Class<? extends Service> cls = serviceClass(started);
                ServiceController<? extends Service> controller = services.get(cls);
                if (controller == null) {
                    controller = Robolectric.buildService(cls, started).create();
                    services.put(cls, controller);
                    publishRunningServices();
                }
                controller.withIntent(started).startCommand(0, ++startId);
                busy = true;
            }
            if (!busy) {
                return;
            }
        }
    }

    /**
     * Moves the clock on by the given time in small steps, settling at each.
     */
    public static void advance(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            settle();
        }
    }

    /**
     * Settles, moving the clock on and giving background threads (network, loaders, storage)
     * time, until the condition holds.
     */
    public static void settleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        settle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            advance(100);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(cls);
        return controller == null ? null : (T) controller.get();
    }

    /**
     * Launches the launcher activity as the system does, and follows the activity it starts.
     * Returns the splash when it starts nothing (the update prompt is up).
     */
    public static Activity launch() {
        shadowOf(app()).clearNextStartedActivities();
        ShadowDialog.reset();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || ShadowDialog.getLatestDialog() != null
                || splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            return splash;
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Answers the app's last permission request as the user would.
     */
    public static void answerPermissionRequest(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
    }

    /**
     * Where the app shows the storage-permission screen, presses its button and grants the
     * request, as the user would.
     */
    public static void allowStorage(Activity activity) {
        View allow = activity.findViewById(R.id.btnAllowPermissions);
        if (allow != null && allow.isShown()) {
            allow.performClick();
            answerPermissionRequest(activity, true);
        }
    }

    /**
     * The app launched with the sample media and settings, on MainActivity's Library, storage
     * allowed.
     */
    public static MainActivity startMain() throws IOException {
        return startMain(new File(SAMPLE, "music"));
    }

    /**
     * The app launched with this media folder and the sample settings, on MainActivity's Library,
     * storage allowed.
     */
    public static MainActivity startMain(File music) throws IOException {
        installMedia(music);
        MainActivity main = (MainActivity) launchWith(new File(SAMPLE, "config.json"));
        allowStorage(main);
        advance(500);
        return main;
    }

    /**
     * Launches the app while the config server answers with these settings.
     */
    public static Activity launchWith(File settings) throws IOException {
        ConfigServer server = startConfigServer(settings);
        try {
            return launch();
        } finally {
            server.stop();
        }
    }

    /**
     * Waits until the async Realm writes queued so far have run and reported on the main looper.
     * Async writes run one after another, so a marker transaction queued last finishes last.
     */
    public static void flushStorage() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        Realm.getDefaultInstance().executeTransactionAsync(realm -> { }, () -> done.set(true), error -> done.set(true));
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(2);
            shadowOf(getMainLooper()).idle();
        }
        if (!done.get()) {
            throw new AssertionError("async writes did not finish");
        }
    }

    /**
     * Taps the Tracks tab's row at this position once the list shows it, and lets the player
     * start.
     */
    public static void playTrack(Activity main, int row) {
        ViewGroup list = main.findViewById(R.id.rcvTracks);
        settleUntil(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(R.id.viewTracks).performClick();
        advance(300);
    }

    /**
     * The text of the view with this id on each of the list's rows.
     */
    public static List<String> rowTexts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The list's row whose view with this id shows this text; rows without that view are passed
     * over.
     */
    public static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(id);
            if (label != null && text.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleTexts(list));
    }

    /**
     * The texts a user sees on the screen, in drawing order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The list rows on the event bus and the local receivers of this action, as "rows 8,
     * receivers 1": what a closed screen must not leave behind.
     */
    public static String listeners(String action) throws ReflectiveOperationException {
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        int rows = 0;
        for (Object subscriber : (List<?>) subscribers.get(EventBus.getDefault())) {
            rows += subscriber instanceof RecyclerView.ViewHolder ? 1 : 0;
        }
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> receivers = (List<?>) ((Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(app()))).get(action);
        return "rows " + rows + ", receivers " + (receivers == null ? 0 : receivers.size());
    }

    /**
     * A fresh process for each test: the statics of the app and its libraries outlive
     * Robolectric's application, so the previous test's player, services, event subscribers, local
     * broadcast receivers and click debouncing are forgotten.
     */
    public static void reset() throws ReflectiveOperationException {
        services.clear();
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        localBroadcasts.setAccessible(true);
        localBroadcasts.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        PlayerAudioService.mediaPlayer = null;
        PlayerAudioService.trackList.clear();
        PlayerAudioService.position = 0;
        TimerService.countDownTimer = null;
        TimerService.countDown = 0;
        AudioPlayer.isRunning = false;
        PlayerThemeFragment.isRunning = false;
    }

    private static void destroy(Class<?> cls) {
        ServiceController<? extends Service> controller = services.remove(cls);
        if (controller != null) {
            controller.destroy();
            publishRunningServices();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void publishRunningServices() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> cls : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), cls);
            running.add(info);
        }
        ShadowActivityManager activityManager = shadowOf(app().getSystemService(ActivityManager.class));
        activityManager.setServices(running);
    }
}
