/*
 * Checks start-up: a play record seeded for this device, a splash screen that hands over to the
 * launch screen after a delay, a device id made of digits only, and a static network flag that
 * follows connectivity broadcasts. The tests read GlobalApplication's static fields directly and
 * use AppCase's idle helpers.
 */
package com.calledex.buddyhands.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ImageView;

import com.calledex.buddyhands.AppCase;
import com.calledex.buddyhands.Host;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.activities.LaunchActivity;
import com.calledex.buddyhands.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

public class GlobalApplicationTest extends AppCase {

    @Test
    public void appStartPreparesTheDatabaseAndShowsTheSplashUntilTheLaunchScreen() {
        HashMap<String, String> record = playRecord();
        // The seeded row has id 1 for this device, 10 coins and a world strike of 0.
        assertEquals("1", record.get("id_play_record"));
        assertEquals(GlobalApplication.sDeviceId, record.get("device_id"));
        // The id must be digits only, because the second test puts it unquoted into a WHERE
        // clause.
        assertTrue(GlobalApplication.sDeviceId.matches("\\d+"));
        assertEquals("10", record.get("total_coins"));
        assertEquals("0", record.get("world_strike"));
        assertTrue(GlobalApplication.bNetworkStatus);

        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        // The first hit on the app tracker must name the screen "Home" in its "&cd" field.
        assertEquals("Home", ((GlobalApplication) app).getTracker(GlobalApplication.TrackerName.APP_TRACKER)
                .getSentHits().get(0).get("&cd"));
        ImageView art = splash.findViewById(R.id.splash_surface);
        Host.idleUntil(() -> art.getDrawable() != null);
        idleFor(2);
        // After two units of idle time nothing has started yet. One more unit finishes the splash
        // and starts LaunchActivity, so the switch falls between the two.
        assertNull(shadowOf(app).getNextStartedActivity());
        idleFor(1);
        assertTrue(splash.isFinishing());
        assertTrue(Host.follow() instanceof LaunchActivity);
    }

    @Test
    public void deviceIdIsTheAndroidIdInDigitsThatFitTheQueries() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "f774d56d682e549c");
        app.onCreate();
        // The Android id's hex has its top bit set. The expected id is those 64 bits with that bit
        // cleared (the leading f becomes 7), written in decimal, so it stays positive and all
        // digits.
        assertEquals(String.valueOf(0x7774d56d682e549cL), GlobalApplication.sDeviceId);
        assertEquals("10", new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME).getPlayRecords(
                "SELECT total_coins FROM play_records WHERE device_id=" + GlobalApplication.sDeviceId).get(0).get("total_coins"));
    }

    @Test
    public void connectivityBroadcastSetsTheNetworkStatus() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast must clear the flag.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertFalse(GlobalApplication.bNetworkStatus);

        // A connected Wi-Fi network sets the flag again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertTrue(GlobalApplication.bNetworkStatus);

        // A Wi-Fi network that is present but disconnected also clears the flag, so the flag
        // follows the connected state, not whether a network exists.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(0);
        assertFalse(GlobalApplication.bNetworkStatus);
    }
}
