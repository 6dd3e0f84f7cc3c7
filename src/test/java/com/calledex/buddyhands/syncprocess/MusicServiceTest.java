/*
 * Checks the launch screen's sound toggle and the music service together: each click flips the
 * stored "soundstatus" setting and the icon, stops or restarts the music player, and mutes or
 * unmutes button sounds. Other tests toggle twice before any idling and follow the player through
 * the activity's pause, resume and destroy.
 */
package com.calledex.buddyhands.syncprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.calledex.buddyhands.AppCase;
import com.calledex.buddyhands.Host;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.activities.LaunchActivity;
import com.calledex.buddyhands.classes.GlobalApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class MusicServiceTest extends AppCase {

    @Test
    public void soundIconSwitchesTheSettingTheMusicAndTheButtonSounds() {
        List<Object> played = new ArrayList<Object>();
        // Logs every media source that any player prepares, each reported as ten minutes long with
        // no preparation delay, so played shows which sounds were loaded.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        LaunchActivity launch = launchScreen();
        View sound = launch.findViewById(R.id.lunch_iv_sounds_setting);
        assertTrue(Host.music.mPlayer.isPlaying());

        sound.performClick();
        assertEquals(R.drawable.button_soundoff, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals("OFF", launch.getSharedPreferences("soundSetting", 0).getString("soundstatus", null));
        // Turning sound off releases the player rather than pausing it.
        assertNull(Host.music.mPlayer);
        played.clear();
        launch.findViewById(R.id.lunch_btn_shar).performClick();
        // With sound off, a button click loads no sound.
        assertTrue(played.isEmpty());

        sound.performClick();
        Host.idle();
        assertEquals(R.drawable.button_sound, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals("ON", GlobalApplication.sSoundSetting);
        assertTrue(Host.music.mPlayer.isPlaying());
        played.clear();
        launch.findViewById(R.id.lunch_btn_shar).performClick();
        // With sound on again, the click loads exactly one sound.
        assertEquals(1, played.size());
    }

    @Test
    public void soundSwitchedOnAndOffBeforeTheMusicConnects() {
        app.getSharedPreferences("soundSetting", 0).edit().putString("soundstatus", "OFF").commit();
        View sound = launchScreen().findViewById(R.id.lunch_iv_sounds_setting);
        sound.performClick();
        // Sound starts off, and two clicks flip it on and back off before any idling; the setting
        // must end as OFF.
        sound.performClick();
        assertEquals("OFF", GlobalApplication.sSoundSetting);
    }

    @Test
    public void musicFollowsTheActivityLife() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        Host.idle();
        // After idling, the activity holds the same service instance that Host.music refers to.
        assertSame(Host.music, controller.get().mServ);
        assertTrue(Host.music.mPlayer.isPlaying());
        controller.pause();
        assertFalse(Host.music.mPlayer.isPlaying());
        controller.resume();
        assertTrue(Host.music.mPlayer.isPlaying());
        controller.pause().stop().destroy();
        // Destroying the activity releases the player and leaves the activity unbound.
        assertNull(Host.music.mPlayer);
        assertFalse(controller.get().mIsBound);
    }
}
