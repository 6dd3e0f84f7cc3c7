/*
 * Prepares process-wide state when the app starts. It makes sure the package directory and the
 * play_records table exist, and seeds a first row only when the database file did not exist yet.
 * It then derives a numeric device id, hands it on to robotActivity, and records whether the
 * network is up. The public static fields are read and changed from elsewhere, and their values
 * last only as long as the process.
 */
package com.calledex.buddyhands.classes;

import android.app.Application;
import android.provider.Settings;

import com.calledex.buddyhands.activities.robotActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GlobalApplication extends Application {

    public static boolean bNetworkStatus;
    public static String sSoundSetting = "ON";
    public static boolean bCanLoadOneTime = true;
    public static String sDeviceId;

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        new File(Constants.PACKEGEDIRECTORYPATH).mkdirs();
        // Taken before the table is created, so the seed row below goes only into a file that was
        // absent at start.
        boolean bNewDatabase = !new File(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME).exists();
        SiCommon siSqlite = new SiCommon(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
        siSqlite.executeQuery("CREATE TABLE IF NOT EXISTS play_records (id_play_record INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "device_id TEXT, total_coins INTEGER DEFAULT 0, current_strike INTEGER DEFAULT 0, maximum_strike INTEGER DEFAULT 0, "
                + "wins INTEGER DEFAULT 0, losses INTEGER DEFAULT 0, world_strike INTEGER DEFAULT 0, updated_at TEXT)");
        if (bNewDatabase) {
            String sDateTime = new SimpleDateFormat(Constants.DATABASEDATEFORMATE).format(new Date());
            siSqlite.saveRecord("play_records", new String[] { "total_coins", "updated_at" },
                    new String[] { "10", sDateTime });
        }
        siSqlite.dbClose();

        // ANDROID_ID is 16 hex digits; it is kept as decimal digits, since queries put it unquoted
        // after "device_id=".
        String sAndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Clearing the sign bit keeps the decimal form non-negative: ffffffffffffffff parses to -1
        // and becomes 9223372036854775807. A null id becomes 0, and text that isn't hex throws
        // NumberFormatException.
        sDeviceId = String.valueOf(Long.parseUnsignedLong(sAndroidId == null ? "0" : sAndroidId, 16) & Long.MAX_VALUE);
        // Called only after sDeviceId is set, so robotActivity picks up the new value.
        robotActivity.updateDeviceId();

        bNetworkStatus = CheckNetwork.isInternetAvailable(this);
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID"));
        }
        return mTrackers.get(trackerId);
    }
}
