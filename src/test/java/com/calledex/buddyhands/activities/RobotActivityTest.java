/*
 * Drives the game screen and checks it against the play record in the database. It covers what the
 * intro shows, how a strike is drawn as coins and a tens label, and how wins and losses change
 * coins, strikes and bests. It also covers the throttling of picks and interstitials, getting
 * coins, and submitting a lost strike to the game server. Picks go through pick, which reads the
 * record between the animations; other state is set through setPlayRecord before gameScreen opens
 * the screen.
 */
package com.calledex.buddyhands.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calledex.buddyhands.AppCase;
import com.calledex.buddyhands.Host;
import com.calledex.buddyhands.R;
import com.calledex.buddyhands.billing.util.IabHelper;
import com.calledex.buddyhands.classes.GlobalApplication;
import com.calledex.buddyhands.syncprocess.ServiceHandler;
import com.chartboost.sdk.Chartboost;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RobotActivityTest extends AppCase {

    private static String text(robotActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private List<String> messages(int arrayId) {
        return Arrays.asList(app.getResources().getStringArray(arrayId));
    }

    /** Picks the left hand and waits out the animations; gives the play record before and after. */
    private static HashMap<String, String>[] pick(robotActivity game) {
        @SuppressWarnings("unchecked")
        HashMap<String, String>[] records = new HashMap[] {playRecord(), null};
        game.findViewById(R.id.robot_iv_lefthand).performClick();
        // Two seconds in, the record already holds the outcome; three more seconds let the
        // remaining animation end before the next pick.
        idleFor(2);
        records[1] = playRecord();
        idleFor(3);
        return records;
    }

    /**
     * Record values are stored as text, so numbers are parsed; a missing field makes parseInt
     * throw.
     */
    private static int number(HashMap<String, String> record, String field) {
        return Integer.parseInt(record.get(field));
    }

    @Test
    public void openingTheGameOnlineStoresAndShowsTheWorldBest() throws Exception {
        // The server's world best comes from this submitted strike of 7. Its updated_at is read
        // back so the stored timestamp can be compared with it.
        submitScore("33", "Cid", 7);
        String reachedAt = new JSONObject(new ServiceHandler().makeServiceCall("http://testgame.example/users/worldbeststrike", ServiceHandler.GET))
                .getJSONArray("worldStrikeData").getJSONObject(0).getString("updated_at");
        robotActivity game = gameScreen();
        // The world best arrives from the server off the main thread, so the test waits for the
        // label before checking the record.
        Host.idleUntil(() -> text(game, R.id.robot_acivity_tv_worlds_score_update).equals("7"));
        assertEquals("7", playRecord().get("world_strike"));
        assertEquals(reachedAt, playRecord().get("updated_at"));
    }

    @Test
    public void gameScreenShowsThePlayRecordAfterTheIntro() {
        // Values are written before the screen opens, so the screen must read them from the
        // database.
        setPlayRecord("total_coins", "25");
        setPlayRecord("maximum_strike", "4");
        setPlayRecord("world_strike", "12");
        setPlayRecord("current_strike", "13");
        launchScreen().findViewById(R.id.lunch_btn_play).performClick();
        robotActivity game = (robotActivity) Host.follow();
        // Right after opening, only the intro layer is visible; the play area stays gone until the
        // intro image has loaded and five seconds pass.
        assertEquals(View.VISIBLE, game.findViewById(R.id.robot_rl_first_animation).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.robot_rl_playgame).getVisibility());
        ImageView intro = game.findViewById(R.id.robot_iv_gif_loader);
        Host.idleUntil(() -> intro.getDrawable() != null);
        idleFor(5);
        assertEquals(View.VISIBLE, game.findViewById(R.id.robot_rl_playgame).getVisibility());
        assertEquals("25", text(game, R.id.robot_activity_tv_current_coins));
        assertEquals("4", text(game, R.id.robot_acitivity_maximum_strik));
        assertEquals("12", text(game, R.id.robot_acivity_tv_worlds_score_update));
        // A current strike of 13 shows as a tens label of 10 plus 3 coin views.
        assertEquals("10", text(game, R.id.robot_acivity_tv_ten_strike));
        assertEquals(3, game.firstStrikeContainer.getChildCount());
    }

    @Test
    public void strikeCoinsShowFullTensInTheLabelAndTheRestAsCoins() {
        robotActivity game = gameScreen();
        // setImageAdapter is called directly with strikes that hit each case. 0 hides the strike
        // layout, and 7 gives seven coins with the last one labelled 7. 10 gives only the label,
        // with no plus sign. 23 gives the label 20, a plus sign and 3 coins.
        game.setImageAdapter(0);
        assertEquals(View.INVISIBLE, game.rlStrikeLayout.getVisibility());
        game.setImageAdapter(7);
        assertEquals(7, game.firstStrikeContainer.getChildCount());
        assertEquals("7", ((TextView) game.firstStrikeContainer.getChildAt(6).findViewById(R.id.current_strik_text_view))
                .getText().toString());
        assertEquals(View.GONE, game.tvStrikeLabel.getVisibility());
        game.setImageAdapter(10);
        assertEquals(0, game.firstStrikeContainer.getChildCount());
        assertEquals("10", game.tvStrikeLabel.getText().toString());
        assertEquals(View.GONE, game.tvPlusSign.getVisibility());
        game.setImageAdapter(23);
        assertEquals("20", game.tvStrikeLabel.getText().toString());
        assertEquals(View.VISIBLE, game.tvPlusSign.getVisibility());
        assertEquals(3, game.firstStrikeContainer.getChildCount());
    }

    @Test
    public void winsAndLossesUpdateCoinsStrikesAndBests() {
        setPlayRecord("total_coins", "100");
        // 100 coins keep the picks from running into the get-coins popup, and a world best of 1
        // lets the second straight win set a new world best.
        setPlayRecord("world_strike", "1");
        robotActivity game = gameScreen();
        boolean won = false, lost = false, beatWorld = false, keptWorld = false;
        // The test doesn't choose outcomes, so it picks up to 60 times until it has seen a loss, a
        // new world best, and a personal best that stays under the world best.
        for (int picks = 0; picks < 60 && !(lost && beatWorld && keptWorld); picks++) {
            HashMap<String, String>[] records = pick(game);
            HashMap<String, String> before = records[0], after = records[1];
            int strike = number(after, "current_strike");
            String message = text(game, R.id.robot_acivity_tv_msg);
            if (number(after, "wins") == number(before, "wins") + 1) {
                assertEquals(number(before, "total_coins") + 1, number(after, "total_coins"));
                assertEquals(number(before, "current_strike") + 1, strike);
                assertEquals(Math.max(strike, number(before, "maximum_strike")), number(after, "maximum_strike"));
                // A new world best needs the strike to beat both the old maximum and the old world
                // best. From maximum 0 and world 1, a first win (strike 1) only makes a personal
                // best; a second win makes strike 2 and a world best.
                boolean newWorld = strike > number(before, "maximum_strike") && strike > number(before, "world_strike");
                assertEquals(newWorld ? strike : number(before, "world_strike"), number(after, "world_strike"));
                assertEquals(after.get("world_strike"), text(game, R.id.robot_acivity_tv_worlds_score_update));
                if (newWorld) {
                    assertTrue(messages(R.array.WorldBest).contains(message));
                    beatWorld = true;
                } else if (strike > number(before, "maximum_strike")) {
                    assertTrue(messages(R.array.MaxStrikeMessages).contains(message));
                    keptWorld = true;
                }
                won = true;
            } else {
                assertEquals(number(before, "losses") + 1, number(after, "losses"));
                assertEquals(number(before, "total_coins") - 1, number(after, "total_coins"));
                assertEquals(0, strike);
                assertEquals(before.get("maximum_strike"), after.get("maximum_strike"));
                // The set of loss messages depends on the strike just lost: a strike above 3 uses
                // the second set, otherwise the first.
                assertTrue(messages(number(before, "current_strike") > 3 ? R.array.LossMessages_two
                        : R.array.LossMessages_one).contains(message));
                lost = true;
            }
            assertEquals(after.get("total_coins"), text(game, R.id.robot_activity_tv_current_coins));
            assertEquals(after.get("maximum_strike"), text(game, R.id.robot_acitivity_maximum_strik));
        }
        assertTrue(won && lost && beatWorld && keptWorld);
    }

    @Test
    public void picksAreThrottledAndEveryTenthShowsAnInterstitial() {
        robotActivity game = gameScreen();
        View hand = game.findViewById(R.id.robot_iv_righthand);
        int shown = Chartboost.getShownInterstitials();
        hand.performClick();
        hand.performClick();
        // The second click comes before any idling and must not count as a pick.
        assertEquals(1, game.nCountClickAds);
        // Nine more picks five seconds apart make ten counted picks; after one further second the
        // tenth has shown one interstitial.
        for (int picks = 1; picks < 10; picks++) {
            idleFor(5);
            hand.performClick();
        }
        idleFor(1);
        assertEquals(shown + 1, Chartboost.getShownInterstitials());
    }

    @Test
    public void getCoinsByBuyingOrWatchingAndPlayOnWithThem() {
        setPlayRecord("total_coins", "0");
        robotActivity game = gameScreen();
        // With no coins, a pick opens the get-coins popup over the game and records no loss.
        game.findViewById(R.id.robot_iv_lefthand).performClick();
        assertPopupOver(game);
        View popup = latestPopup();
        assertEquals("0", playRecord().get("losses"));

        // Buying while unpaid consumes by token but adds no coins.
        popup.findViewById(R.id.cpopup_btn_buy).performClick();
        idleFor(0);
        assertTrue(IabHelper.getConsumedTokens().contains("inapp:com.calledex.buddyhands:android.coin.purchased"));
        assertEquals("0", playRecord().get("total_coins"));

        // Once paid, buying adds 100 coins and leaves no owned purchase.
        IabHelper.setPaid("android.coin.purchased", true);
        game.findViewById(R.id.robot_iv_right_coin).performClick();
        latestPopup().findViewById(R.id.cpopup_btn_buy).performClick();
        idleFor(0);
        assertEquals("100", playRecord().get("total_coins"));
        assertTrue(IabHelper.getOwnedPurchases().isEmpty());

        game.findViewById(R.id.robot_iv_right_coin).performClick();
        latestPopup().findViewById(R.id.cpopup_btn_watch).performClick();
        // Watching adds Chartboost.REWARD at once, to both the record and the label.
        int total = 100 + Chartboost.REWARD;
        assertEquals(String.valueOf(total), playRecord().get("total_coins"));
        assertEquals(String.valueOf(total), text(game, R.id.robot_activity_tv_current_coins));
        idleFor(1);
        HashMap<String, String> after = pick(game)[1];
        // The next pick must use these coins. Wins starts at 0, so wins of 1 means this pick won
        // and added a coin; otherwise it lost one.
        assertEquals(total + (after.get("wins").equals("1") ? 1 : -1), number(after, "total_coins"));

        // Offline, watching opens the no-connection popup instead.
        GlobalApplication.bNetworkStatus = false;
        game.findViewById(R.id.robot_iv_right_coin).performClick();
        latestPopup().findViewById(R.id.cpopup_btn_watch).performClick();
        assertNotNull(latestPopup().findViewById(R.id.intenetpopup_btn_ok));
    }

    /** Picks until a loss ends a strike that counts 3 or more wins, which opens the score popup. */
    private static View loseAStrikeOfThree(robotActivity game) {
        // count is set to 3 before picking, and picking goes on until the latest popup holds the
        // submit button.
        game.count = 3;
        while (latestPopup() == null || latestPopup().findViewById(R.id.simplelogin_button) == null) {
            pick(game);
        }
        return latestPopup();
    }

    @Test
    public void lostStrikeIsSubmittedForTheSignedInPlayerAndStoresTheServersBest() throws Exception {
        // The server already holds player 44 with a strike of 50 under another name, and the local
        // maximum is 5.
        submitScore("44", "Old name", 50);
        setPlayRecord("total_coins", "100");
        setPlayRecord("maximum_strike", "5");
        AccessToken.setCurrentAccessToken(new AccessToken(new JSONObject().put("id", "44").put("name", "Dee Lee")
                .put("first_name", "Dee").put("last_name", "Lee").put("email", "dee@example.com")));
        robotActivity game = gameScreen();
        // After submitting, the game stores the server's best of 50 as the local maximum and shows
        // it; the server's leaderboard then lists the signed-in name first.
        loseAStrikeOfThree(game).findViewById(R.id.simplelogin_button).performClick();
        Host.idleUntil(() -> "50".equals(playRecord().get("maximum_strike")));
        Host.idleUntil(() -> text(game, R.id.robot_acitivity_maximum_strik).equals("50"));
        String board = new ServiceHandler().makeServiceCall("http://game-server.example/users/leaderboardlist", ServiceHandler.GET);
        assertEquals("Dee Lee", new JSONObject(board).getJSONArray("leaderBoardData").getJSONObject(0).getString("user_name"));
    }

    @Test
    public void lostStrikeAsksToSignInWhenNobodyIs() {
        setPlayRecord("total_coins", "100");
        robotActivity game = gameScreen();
        loseAStrikeOfThree(game).findViewById(R.id.simplelogin_button).performClick();
        // With no token, submitting shows a popup over the game. After idling, a sign-in alert
        // with a login button appears, also over the game.
        assertPopupOver(game);
        idleFor(0);
        View alert = latestPopup();
        assertPopupOver(game);
        assertNotNull(alert.findViewById(R.id.login_button));
        // The login click leaves no current access token.
        alert.findViewById(R.id.login_button).performClick();
        idleFor(0);
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
