// Stand-in for the EltaNex SDK's event store, which the tree lacks: an SQLite table on the device,
// built on the tree's DatabaseHelper. Each event is kept as its JSON with a state: waiting to be
// sent, or being sent (taken by getDBEventsValues until the answer comes).
package com.eltanex.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltanex.android.EventDataModel;
import com.eltanex.android.utils.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class EventDatabase extends DatabaseHelper {
    private static final String NAME = "eltanex_events.db";
    static final int WAITING = 0;
    static final int SENDING = 1;
    private static EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, NAME, 1);
    }

    public static synchronized EventDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new EventDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized boolean deleteDatabase(Context context) {
        if (instance != null) {
            instance.close();
            instance = null;
        }
        return context.deleteDatabase(NAME);
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (event_id TEXT PRIMARY KEY, data TEXT NOT NULL, state INTEGER NOT NULL)");
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void downgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the event, waiting to be sent (replacing a row of the same id). */
    public boolean save(EventDataModel event) {
        SQLiteDatabase db = getWriteAbleDb();
        if (db == null) return false;
        ContentValues values = new ContentValues();
        values.put("event_id", event.getEventId());
        values.put("data", event.toString());
        values.put("state", WAITING);
        return db.insertWithOnConflict("events", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void remove(String eventId) {
        removeRows("events", "event_id = ?", new String[]{eventId});
    }

    /** Events left "being sent" by an earlier run wait again. */
    public void SyncStateNotSync() {
        ContentValues values = new ContentValues();
        values.put("state", WAITING);
        updateDatabase("events", values, "state = ?", new String[]{String.valueOf(SENDING)});
    }

    public int CheckSyncableData() {
        Cursor cursor = runRawQuery("SELECT COUNT(*) FROM events WHERE state = ?", new String[]{String.valueOf(WAITING)});
        if (cursor == null) return 0;
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The oldest waiting events, at most count, now marked as being sent. */
    public ArrayList<EventDataModel> getDBEventsValues(int count) {
        ArrayList<EventDataModel> events = new ArrayList<>();
        Cursor cursor = runRawQuery("SELECT data FROM events WHERE state = ? ORDER BY rowid LIMIT ?",
                new String[]{String.valueOf(WAITING), String.valueOf(count)});
        if (cursor == null) return events;
        try {
            while (cursor.moveToNext()) {
                events.add(EventDataModel.fromJson(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            return events;
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("state", SENDING);
        for (EventDataModel event : events) {
            updateDatabase("events", values, "event_id = ?", new String[]{event.getEventId()});
        }
        return events;
    }
}
