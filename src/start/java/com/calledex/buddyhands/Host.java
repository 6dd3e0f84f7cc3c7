package com.calledex.buddyhands;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.calledex.buddyhands.syncprocess.MusicService;
import com.calledex.buddyhands.syncprocess.SyncPlayRecords;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out when it runs the app as a phone would: it plays
 * media, connects and runs the started services, and opens the activities that the app starts.
 */
public class Host {

    /**
     * This is the one MusicService that both binding and idle() use. prepare sets it.
     */
    public static MusicService music;

    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow player fails a data source that has no media info. Here every source lasts
        // 600000 ms (10 minutes) and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        music = Robolectric.buildService(MusicService.class).create().get();
        // Binding to MusicService returns this instance's binder, so the activities and idle()
        // drive the same player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(null));
        return app;
    }

    /** Opens the launcher activity, as the phone's home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so a change of launcher activity needs no
        // change here.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Opens the activity that the app started last, if it is one of the app's own. */
    public static Activity follow() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue even when it isn't opened here. An
        // implicit intent such as a share is gone for later checks.
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible. idle() then
            // runs the work those steps posted and any services they started.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread's due work and the services started meanwhile. */
    public static void idle() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Each service run can start further services, so the loop continues until none is queued.
        // The main looper is idled after each run.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(SyncPlayRecords.class.getName())) {
                // The intent service's work runs right away on the calling thread.
                Robolectric.buildIntentService(SyncPlayRecords.class, service).create().handleIntent();
            } else {
                // Every other started service is treated as MusicService.
                music.onStartCommand(service, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the work on other threads (images, server calls) has made the condition true. */
    public static void idleUntil(BooleanSupplier condition) {
        // The limit is 10 seconds of wall-clock time. Each 20 ms round idles the main looper, so
        // results that worker threads have posted get delivered.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves what the view shows as a PNG under target/ and gives its path. */
    public static String picture(View view, String name) throws IOException {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. A second picture with the same name
        // overwrites the first.
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
