package com.calledex.buddyhands;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import gameserver.GameServer;

/**
 * Starts the app in its host: the game-server stand-in runs, the launcher activity opens, its
 * timer runs out and the launch screen opens. Each screen is saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts first so the app's first network calls can reach it.
        GameServer.start();
        Host.prepare();
        Activity splash = Host.launch();
        ImageView art = splash.findViewById(R.id.splash_surface);
        // The splash image loads off the main thread, so the picture waits for it.
        Host.idleUntil(() -> art.getDrawable() != null);
        System.out.println("Splash screen: " + Host.picture(splash.getWindow().getDecorView(), "splash"));
        // Moves the main looper's clock 3 seconds ahead, so the splash timer fires and starts the
        // launch screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity launch = Host.follow();
        System.out.println("Launch screen: " + Host.picture(launch.getWindow().getDecorView(), "launch"));
    }
}
