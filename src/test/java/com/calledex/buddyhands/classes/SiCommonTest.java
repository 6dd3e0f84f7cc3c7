/*
 * Exercises SiCommon's SQL helpers on a scratch players table: quoting and replace-by-key in
 * saveRecord, AND-suffix conditions for update and delete, and getList's string rendering and
 * cursor closing.
 */
package com.calledex.buddyhands.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calledex.buddyhands.AppCase;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class SiCommonTest extends AppCase {

    /**
     * The table has one column per SQLite storage class, so getList's conversion of integer, text,
     * real and blob values can each be checked.
     */
    private SiCommon players() {
        SiCommon siSqlite = new SiCommon(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME);
        siSqlite.executeQuery("CREATE TABLE players (id INTEGER PRIMARY KEY, name TEXT, level INTEGER, score REAL, photo BLOB)");
        return siSqlite;
    }

    @Test
    public void saveRecordQuotesValuesAndReplacesByKey() {
        SiCommon siSqlite = players();
        siSqlite.saveRecord("players", new String[] {"id", "name", "level"}, new String[] {"1", "O'Neil", "3"});
        // Saving the same id again replaces row 1 rather than adding a row. The apostrophe in
        // O'Neil must not break the first insert.
        siSqlite.saveRecord("players", new String[] {"id", "name", "level"}, new String[] {"1", "Ann", "4"});
        siSqlite.executeQuery("UPDATE players SET score = 2.5, photo = x'00'");
        siSqlite.saveRecord("players", new String[] {"id", "name"}, new String[] {"2", "it's; DROP TABLE players"});

        List<HashMap<String, String>> rows = siSqlite.getList("SELECT * FROM players ORDER BY id");
        assertEquals(2, rows.size());
        assertEquals("Ann", rows.get(0).get("name"));
        assertEquals("4", rows.get(0).get("level"));
        assertEquals("2.5", rows.get(0).get("score"));
        // A blob comes back as the byte array's default toString, which starts with "[B", not as
        // its bytes.
        assertTrue(rows.get(0).get("photo").startsWith("[B"));
        assertEquals("it's; DROP TABLE players", rows.get(1).get("name"));
        // Row 2 kept its name verbatim, so the value was quoted, not run as SQL. A column that was
        // never set reads as an empty string, not null.
        assertEquals("", rows.get(1).get("level"));
    }

    @Test
    public void updateAndDeleteTakeAnAndConditionOrNone() {
        SiCommon siSqlite = players();
        for (String id : new String[] {"1", "2", "3"}) {
            siSqlite.saveRecord("players", new String[] {"id", "level"}, new String[] {id, "0"});
        }
        // The condition is a suffix that starts with AND, and only row 2 changes.
        siSqlite.updateRecord("players", new String[] {"level", "name"}, new String[] {"7", "Bo'"}, " AND id=2");
        List<HashMap<String, String>> rows = siSqlite.getList("SELECT * FROM players ORDER BY id");
        assertEquals("0", rows.get(0).get("level"));
        assertEquals("7", rows.get(1).get("level"));
        assertEquals("Bo'", rows.get(1).get("name"));

        siSqlite.deleteRecordById("players", " AND level=7");
        assertEquals(2, siSqlite.getList("SELECT id FROM players").size());
        siSqlite.deleteRecordById("players", "");
        assertEquals(0, siSqlite.getList("SELECT id FROM players").size());
    }

    @Test
    public void getListClosesItsCursor() {
        final Cursor[] cursor = new Cursor[1];
        SiCommon siSqlite = new SiCommon(Constants.PACKEGEDIRECTORYPATH, Constants.DBNAME) {
            @Override
            public Cursor executeSelectQuery(String sQuery) {
                // Captures the cursor that getList opens. If getList did not go through this
                // method, the check below would fail on a null cursor.
                return cursor[0] = super.executeSelectQuery(sQuery);
            }
        };
        assertEquals("10", siSqlite.getList("SELECT total_coins FROM play_records").get(0).get("total_coins"));
        assertTrue(cursor[0].isClosed());
    }
}
