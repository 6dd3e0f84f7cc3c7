/*
 * Base for the app's Robolectric tests. Before each test it starts the game server and prepares
 * the host; after each test it resets purchases, the Facebook token and the database file. Its
 * static helpers walk the app's screens in the order a player would, read and write the single
 * play record, and find the latest popup.
 */
package com.calledex.buddyhands;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calledex.buddyhands.activities.LaunchActivity;
import com.calledex.buddyhands.activities.robotActivity;
import com.calledex.buddyhands.billing.util.IabHelper;
import com.calledex.buddyhands.classes.Constants;
import com.calledex.buddyhands.classes.GlobalApplication;
import com.calledex.buddyhands.classes.Robot;
import com.calledex.buddyhands.syncprocess.ServiceHandler;
import com.facebook.AccessToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gameserver.GameServer;

/** Starts the game-server stand-in and the app in its host, and clears what a test leaves behind. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void startApp() throws Exception {
        GameServer.start();
        app = Host.prepare();
        // The flag is static, so it is set back to its declared value here and one test's change
        // can't reach the next.
        GlobalApplication.bCanLoadOneTime = true;
    }

    @After
    public void clear() {
        IabHelper.setPaid("android.coin.purchased", false);
        IabHelper.setPaid("android.advertise.purchased", false);
        IabHelper.getOwnedPurchases().clear();
        AccessToken.setCurrentAccessToken(null);
        // Removing the file makes the next GlobalApplication.onCreate see a new database and seed
        // the row with 10 coins again.
        new File(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME).delete();
    }

    /**
     * Moves the main looper's clock forward first, then lets Host.idle run the work that became
     * due and any services that were started.
     */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Host.idle();
    }

    /** From the launcher, past the splash screen. */
    public static LaunchActivity launchScreen() {
        Host.launch();
        // Three seconds cover the splash timer; follow then opens the launch activity it started.
        idleFor(3);
        return (LaunchActivity) Host.follow();
    }

    /** From the launch screen's Play button, past the intro animation. */
    public static robotActivity gameScreen() {
        launchScreen().findViewById(R.id.lunch_btn_play).performClick();
        robotActivity game = (robotActivity) Host.follow();
        // Five seconds cover the intro animation before the play area shows.
        idleFor(5);
        return game;
    }

    public static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** A phone shows a popup only over a window of the activity: its token must be the activity's. */
    public static void assertPopupOver(Activity activity) {
        // Compares the activity's decor view token with the token in the layout params of the
        // popup's root view.
        assertSame(activity.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) latestPopup().getRootView().getLayoutParams()).token);
    }

    public static HashMap<String, String> playRecord() {
        // Row 0 is the only row the app creates, seeded when the database is new.
        return new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME).getPlayRecords("SELECT * FROM play_records").get(0);
    }

    public static void setPlayRecord(String field, String value) {
        // Tests call this before gameScreen, so the screen reads the written value when it opens.
        new Robot(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME).UpdateCoins("play_records", new String[] {field}, new String[] {value}, "");
    }

    /** What another player's phone sends after a strike. */
    public static String submitScore(String facebookId, String name, int strike) {
        // Field names, the misspelled data[user_srike] included, must match what the game server
        // reads; the reply is the response body, or an empty string when the server can't be
        // reached.
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("data[id]", facebookId));
        form.add(new BasicNameValuePair("data[username]", name));
        form.add(new BasicNameValuePair("data[user_srike]", String.valueOf(strike)));
        return new ServiceHandler().makeServiceCall("http://testgame.example/users/loginwithfacebook", ServiceHandler.POST, form);
    }
}
