/*
 * Checks the launch screen's buttons by using the app as a player would: play, share, rate, the
 * back popup with its home and exit choices, the leaderboard online and offline, removing ads, and
 * the ad units. Each test starts at the launch screen reached through AppCase. Several go on to
 * the game screen to show that it behaves the same way there.
 */
package com.calledex.buddyhands.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calledex.buddyhands.AppCase;
import com.calledex.buddyhands.Host;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.billing.util.IabHelper;
import com.calledex.buddyhands.classes.GlobalApplication;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

public class LaunchActivityTest extends AppCase {

    /**
     * The product id for removing ads; AppCase.clear marks it unpaid again after each test.
     */
    private static final String AD_SKU = "android.advertise.purchased";

    @Test
    public void playOpensTheGameAndFinishesTheLaunchScreen() {
        LaunchActivity launch = launchScreen();
        launch.findViewById(R.id.lunch_btn_play).performClick();
        // Play must finish the launch screen as well as start the game.
        assertTrue(launch.isFinishing());
        assertTrue(Host.follow() instanceof robotActivity);
    }

    @Test
    public void shareSendsTheShareText() {
        launchScreen().findViewById(R.id.lunch_btn_shar).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreFromTheLaunchScreenAndTheBackPopup() {
        LaunchActivity launch = launchScreen();
        launch.findViewById(R.id.lunch_btn_rate).performClick();
        assertStoreOpened();
        launch.onBackPressed();
        latestPopup().findViewById(R.id.backbutton_popup_btn_rate).performClick();
        assertStoreOpened();
        // Rating from the back popup leaves the global load flag set.
        assertTrue(GlobalApplication.bCanLoadOneTime);
    }

    private void assertStoreOpened() {
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(app.getString(R.string.play_store_url), rate.getDataString());
    }

    @Test
    public void backPopupOpensOnceUntilClosedThenGoesHomeOrExits() {
        LaunchActivity launch = launchScreen();
        launch.onBackPressed();
        assertPopupOver(launch);
        View popup = latestPopup();
        // A second back press while the popup is open must not open another one.
        launch.onBackPressed();
        assertSame(popup, latestPopup());
        popup.findViewById(R.id.bpopup_iv_close).performClick();
        // After the close button, the exit setting icon is tapped and its latest popup is kept, so
        // the next back press can be shown to open a fresh popup.
        launch.findViewById(R.id.lunch_iv_exit_setting).performClick();
        popup = latestPopup();
        launch.onBackPressed();
        assertNotSame(popup, latestPopup());

        // The home button restarts the launch activity with CLEAR_TOP. The interstitial counts as
        // shown only after the main looper has run, hence idleFor(0).
        int shown = InterstitialAd.getShownCount();
        latestPopup().findViewById(R.id.bpopup_btn_home).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        idleFor(0);
        assertEquals(shown + 1, InterstitialAd.getShownCount());

        launch.onBackPressed();
        latestPopup().findViewById(R.id.bpopup_btn_exit).performClick();
        // Exit hands off to the home screen through an intent with CATEGORY_HOME.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // The game screen's back popup keeps the same once-only rule.
        robotActivity game = gameScreen();
        game.onBackPressed();
        popup = latestPopup();
        game.onBackPressed();
        assertSame(popup, latestPopup());
    }

    @Test
    public void leaderboardListsTheServersPlayersOnlineAndTellsOfNoConnectionOffline() {
        // Two scores are posted first. The list must order them by strike, highest first, so the
        // player with 9 is row "1." and the one with 4 comes second.
        submitScore("11", "Ann", 4);
        submitScore("22", "Bob", 9);
        LaunchActivity launch = launchScreen();
        launch.findViewById(R.id.lunch_iv_leaderboard).performClick();
        assertPopupOver(launch);
        ListView list = latestPopup().findViewById(R.id.listview);
        // The adapter is set once the server reply arrives off the main thread, so the test waits
        // for it.
        Host.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1.", ((TextView) first.findViewById(R.id.leaderboardrow_tv_no)).getText().toString());
        assertEquals("Bob", ((TextView) first.findViewById(R.id.leaderboardrow_tv_uname)).getText().toString());
        assertEquals("9", ((TextView) first.findViewById(R.id.leaderboardrow_tv_score)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Ann", ((TextView) second.findViewById(R.id.leaderboardrow_tv_uname)).getText().toString());

        robotActivity game = gameScreen();
        // With the network flag off, the leaderboard buttons of both the earlier launch screen and
        // the game screen open the no-connection popup, each over its own activity.
        GlobalApplication.bNetworkStatus = false;
        launch.findViewById(R.id.lunch_iv_leaderboard).performClick();
        assertNotNull(latestPopup().findViewById(R.id.intenetpopup_btn_ok));
        assertPopupOver(launch);
        game.findViewById(R.id.robot_iv_leaderboard).performClick();
        assertNotNull(latestPopup().findViewById(R.id.intenetpopup_btn_ok));
        assertPopupOver(game);
    }

    @Test
    public void removeAdsConsumesByTokenWhenUnpaidAndTracksAndConsumesAPurchase() {
        LaunchActivity launch = launchScreen();
        View removeAds = launch.findViewById(R.id.launch_get_rid_of_adds_btn);
        removeAds.performClick();
        idleFor(0);
        // An unpaid click still ends in a consume call. The token is built from inapp:, the
        // package name and the sku, and only the last consumed token is checked.
        String token = "inapp:com.calledex.buddyhands:" + AD_SKU;
        assertEquals(token, IabHelper.getConsumedTokens().get(IabHelper.getConsumedTokens().size() - 1));

        // Once paid, a click tracks the sku with CBAnalytics once and leaves it no longer owned.
        IabHelper.setPaid(AD_SKU, true);
        int tracked = CBAnalytics.getTrackedProducts().size();
        removeAds.performClick();
        idleFor(0);
        assertEquals(tracked + 1, CBAnalytics.getTrackedProducts().size());
        assertEquals(AD_SKU, CBAnalytics.getTrackedProducts().get(tracked));
        assertFalse(IabHelper.getOwnedPurchases().containsKey(AD_SKU));

        // Offline, the button opens the no-connection popup.
        GlobalApplication.bNetworkStatus = false;
        removeAds.performClick();
        assertNotNull(latestPopup().findViewById(R.id.intenetpopup_btn_ok));

        // The flag is set back before gameScreen, so the game screen's own button is tested
        // online; that click tracks a second product.
        GlobalApplication.bNetworkStatus = true;
        robotActivity game = gameScreen();
        game.findViewById(R.id.robot_get_rid_of_adds_btn).performClick();
        idleFor(0);
        assertEquals(tracked + 2, CBAnalytics.getTrackedProducts().size());
        assertFalse(IabHelper.getOwnedPurchases().containsKey(AD_SKU));
    }

    @Test
    public void bannerLoadsAndInterstitialShowsOnceLoaded() {
        // Taken before launchScreen so the counts below are relative: one show on the first launch
        // screen, and two more by the time gameScreen, which passes through another launch screen,
        // has opened the game.
        int shown = InterstitialAd.getShownCount();
        LaunchActivity launch = launchScreen();
        assertNotNull(((com.google.android.gms.ads.AdView) launch.findViewById(R.id.lunch_adview)).getLoadedRequest());
        assertEquals(shown + 1, InterstitialAd.getShownCount());
        robotActivity game = gameScreen();
        assertNotNull(((com.google.android.gms.ads.AdView) game.findViewById(R.id.robot_adview)).getLoadedRequest());
        assertEquals(shown + 3, InterstitialAd.getShownCount());
    }
}
