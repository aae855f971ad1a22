package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Offline copy of server responses: one row per method and extra key (null for none), so the
 * splash screen can open the home page from the last "getHomepage" reply when offline.
 */
public class DbCache extends SQLiteOpenHelper {

    public DbCache(Context context) {
        super(context, "offline_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE responses (method TEXT NOT NULL, extra TEXT, response TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the stored response of method (and extra, when given). */
    public void saveResponse(String method, String response, String extra) {
        SQLiteDatabase db = getWritableDatabase();
        if (extra == null) {
            db.delete("responses", "method = ? AND extra IS NULL", new String[]{method});
        } else {
            db.delete("responses", "method = ? AND extra = ?", new String[]{method, extra});
        }
        ContentValues values = new ContentValues();
        values.put("method", method);
        values.put("extra", extra);
        values.put("response", response);
        db.insert("responses", null, values);
    }

    /** The stored response of method (and extra) in column "response"; empty when none. */
    public Cursor query(String method, String extra) {
        SQLiteDatabase db = getReadableDatabase();
        if (extra == null) {
            return db.query("responses", new String[]{"response"}, "method = ? AND extra IS NULL",
                    new String[]{method}, null, null, null);
        }
        return db.query("responses", new String[]{"response"}, "method = ? AND extra = ?",
                new String[]{method, extra}, null, null, null);
    }
}
