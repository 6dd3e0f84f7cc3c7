// Stand-in for the Chartboost ad service (not rebuilt here): every ad is at hand, and a shown ad is
// counted and reported to the delegate at once; a rewarded video is watched to its end and pays REWARD coins.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {

    public static final int REWARD = 5;
    private static ChartboostDelegate delegate;
    private static int shownInterstitials;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean hasInterstitial(String location) {
        return true;
    }

    public static void showInterstitial(String location) {
        // Nothing is requested or cached first, so shouldRequestInterstitial and
        // didCacheInterstitial are never called, unlike the SDK.
        if (delegate != null && delegate.shouldDisplayInterstitial(location)) {
            shownInterstitials++;
            delegate.didDisplayInterstitial(location);
        }
    }

    public static int getShownInterstitials() {
        return shownInterstitials;
    }

    public static boolean hasRewardedVideo(String location) {
        return true;
    }

    public static void showRewardedVideo(String location) {
        if (delegate != null && delegate.shouldDisplayRewardedVideo(location)) {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
        }
    }
}
