/*
 * Checks that SyncPlayRecords reports to each intent's own ResultReceiver when two syncs are
 * queued on one service, and that handling a single intent does not make the service stop itself.
 */
package com.calledex.buddyhands.syncprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.calledex.buddyhands.AppCase;
import com.calledex.buddyhands.Host;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncPlayRecordsTest extends AppCase {

    private Intent sync(final List<String> answers, final String name) {
        return new Intent(app, SyncPlayRecords.class).putExtra("url", "http://testgame.example/users/worldbeststrike")
                .putExtra("receiver", new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Each answer is tagged with the sync's name and result code, plus a
                        // marker when the bundle carries a "result" entry.
                        answers.add(name + resultCode + (resultData.containsKey("result") ? " with result" : ""));
                    }
                });
    }

    @Test
    public void queuedSyncsAnswerTheirOwnReceiversAndHandlingOneLeavesTheServiceRunning() {
        List<String> answers = new ArrayList<String>();
        SyncPlayRecords service = Robolectric.buildService(SyncPlayRecords.class).create().get();
        service.onStartCommand(sync(answers, "first "), 0, 1);
        service.onStartCommand(sync(answers, "second "), 0, 2);
        // Each sync must answer twice. Sorting removes any dependence on the order in which
        // answers arrive.
        Host.idleUntil(() -> answers.size() == 4);
        answers.sort(null);
        // Each receiver got code 0 without a result and code 1 with one, and nothing meant for the
        // other sync.
        assertEquals(Arrays.asList("first 0", "first 1 with result", "second 0", "second 1 with result"), answers);

        SyncPlayRecords handling = Robolectric.buildIntentService(SyncPlayRecords.class, sync(answers, "third "))
                .create().handleIntent().get();
        // The service did not call stopSelf after one handled intent.
        assertFalse(shadowOf(handling).isStoppedBySelf());
    }
}
