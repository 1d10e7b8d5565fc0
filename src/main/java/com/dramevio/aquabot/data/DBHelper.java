/*
 * Opens aquabot.db and creates it when it does not exist. Its one table stores every reading field
 * as TEXT next to an autoincrement key.
 */
package com.dramevio.aquabot.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The local store of readings: one table, WaterBean. */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "aquabot.db";
    public static final String TABLE = "WaterBean";

    public DBHelper(Context context) {
        // Schema version 1; the cursor factory is null, so the default one is used.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. muuid defaults to '' while the other
        // unset columns default to NULL.
        db.execSQL("create table " + TABLE + " (pkid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT,"
                + " lng TEXT, lat TEXT, mac TEXT, cl TEXT, ph TEXT, orp TEXT, tds TEXT, temperature TEXT,"
                + " screateTime TEXT, battery TEXT, isUpload TEXT, sensornum TEXT, muuid TEXT DEFAULT '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
