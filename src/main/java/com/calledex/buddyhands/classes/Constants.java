/*
 * Holds app-wide fixed values: the storage folder and file name of the SQLite database, a date
 * pattern, four distinct animation codes and two ad unit ids.
 */
package com.calledex.buddyhands.classes;

import android.os.Environment;

public class Constants {
    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static final String PACKEGEDIRECTORYPATH = Environment.getExternalStorageDirectory() + "/Android/data/com.calledex.buddyhands/";
    public static final String DBNAME = "coins.sqlite";
    public static final String DATABASEDATEFORMATE = "yyyy-MM-dd HH:mm:ss";
    public static final int FIRST_ANIMATION = 1;
    public static final int CHOOSE_ANIMATION = 2;
    public static final int SHAKE_ANIMATION = 3;
    public static final int TRASCITION_ANIMATION = 4;
    public static final String InterstitialAdsId = "YOUR_INTERSTITIAL_ADS_ID";
    public static final String BannerAdsId = "YOUR_BANNER_ADS_ID";
}
