/*
 * Wraps SQLiteOpenHelper so subclasses supply table creation, upgrade and downgrade steps. The
 * public insert, update, delete and raw-query methods fetch the database through the retrying
 * getters and retry the operation itself. Each makes up to three attempts, swallows every
 * exception and reports failure through a sentinel: -1 for writes, null for queries and databases.
 */
package com.eltanex.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Database helper which delegates table creation and version changes to subclasses and retries
 * database operations up to three times.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * A null cursor factory makes queries use the platform's default cursor.
     */
    public DatabaseHelper(android.content.Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * This is called when the database is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    /**
     * This is called when the database has a lower version number than requested.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        upgradeTables(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Delegating here replaces SQLiteOpenHelper's default downgrade handling, which throws, so a
     * database with a higher stored version can still be opened.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        downgradeTables(sqLiteDatabase, oldVersion, newVersion);
    }

    /**
     * Get read able database
     *
     * @return readable database
     */
    protected SQLiteDatabase getReadableDB() {
        // Tries up to three times; an exception on one attempt just moves on to the next, and null
        // is returned once all three fail.
        for (int i = 1; i <= 3; i++) {
            try {
                return this.getReadableDatabase();
            } catch (Exception e) {

            }
        }

        return null;
    }


    /**
     * Get write able database
     *
     * @return writable database
     */
    protected SQLiteDatabase getWriteAbleDb() {
        for (int i = 1; i <= 3; i++) {
            try {
                return this.getWritableDatabase();
            } catch (Exception e) {

            }
        }
        return null;
    }

    public long inserOrThrow(String tableNme, ContentValues values) {
        for (int i = 1; i <= 3; i++) {
            // The database is fetched anew on each attempt; if it is null, the insert call throws,
            // the exception is caught and that attempt counts as failed.
            SQLiteDatabase sqLiteDatabase = getWriteAbleDb();

            try {
                return sqLiteDatabase.insertOrThrow(tableNme, null, values);
            } catch (Exception e) {

            }
        }
        return -1L;
    }


    public int updateDatabase(String tableName, ContentValues values, String whereClause, String[] whereArgs) {

        for (int i = 1; i <= 3; i++) {
            try {
                return getWriteAbleDb().update(tableName, values, whereClause, whereArgs);
            } catch (Exception e) {
            }
        }
        // -1 cannot be a real affected-row count, so callers can tell three failed attempts from
        // an update that matched no rows.
        return -1;
    }


    public int removeRows(String eventTable, String whereClause, String[] whereArgs) {
        for (int i = 1; i <= 3; i++) {
            try {
                return getWriteAbleDb().delete(eventTable, whereClause, whereArgs);
            }catch (Exception e){

            }
        }
        return -1;
    }


    /**
     * The caller receives an open Cursor and must close it; null means all three attempts failed.
     */
    public Cursor runRawQuery(String querySql, String[] whereValues) {
        for (int i = 1; i <= 3; i++) {
            try {
                return getReadableDB().rawQuery(querySql, whereValues);
            } catch (Exception e) {
            }
        }
        return null;
    }


    public long getDbFile() {
        SQLiteDatabase readAbleDb = getReadableDB();
        try {
            // Size in bytes of the file at the database path; a null database ends in the catch
            // and 0 is returned.
            return (new File(readAbleDb.getPath())).length();
        } catch (Exception e) {
        }
        return 0L;
    }

    public abstract void upgradeTables(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

    public abstract void downgradeTables(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

    public abstract void createTables(SQLiteDatabase db);

}
