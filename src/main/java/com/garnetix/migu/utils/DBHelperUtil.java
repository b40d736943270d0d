/*
 * Creates and upgrades the local SQLite database maps.db through SQLiteOpenHelper. onCreate builds
 * one table per name in tables, all with the same map layout, plus a time-info table. onUpgrade
 * drops all of them and calls onCreate, so an upgrade discards every stored row.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelperUtil extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on installed databases, which
     * wipes and rebuilds the tables. A schema change reaches existing installs only through such a
     * bump.
     */
    private static final int DATABASE_VERSION = 10;
    // Database Name
    private static final String DB_NAME = "maps.db";
    // Table Names
    public static final String TABLE_CMCC_TITLEINFO = "maps_cmcc_table";
    public static final String TABLE_SCN_TITLEINFO = "maps_scn_table";
    public static final String TABLE_TIME_INFO = "table_time_info";
    public static final String TIME_DATE = "time_date";
    public static final String CHANNEL_IMAGE_URL = "channel_image_url";
    public static final String EPG_ID = "epg_id";
    public static final String EPG_NAME = "epg_name";
    public static final String TIME_CREAT = "time_creat";
    // Table Titlefield names
    public static final String CHANNEL_ID = "channel_id";
    public static final String IMAGE_URL = "image_url";
    public static final String CHANNEL_NAME = "channel_name";
    // Table Columns names
    public static final String MAP_ADDRESS = "map_address";
    public static final String MAP_ID = "map_id";
    public static final String MAP_MLAT = "map_mLat";
    public static final String MAP_MLON = "map_mLon";
    public static final String TIME_ID = "time_id";

    /**
     * Each name here gets the same id, latitude, longitude and address columns; adding a name adds
     * a table on create and a drop on upgrade.
     */
    private String[] tables = {
            TABLE_CMCC_TITLEINFO,
            TABLE_SCN_TITLEINFO
    };

    public DBHelperUtil(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase mSqLiteDatabase) {
        Log.d("DBHelperUtil onCreate", "onCreate");
        String MAPS_DATABASE_CREATE;
        

        // Every column except the autoincrement id is text, so latitude and longitude are stored
        // as strings that readers must parse.
        for (int i = 0; i < tables.length; i++) {
            MAPS_DATABASE_CREATE = "CREATE TABLE " + tables[i]
                    + " (" + MAP_ID + " INTEGER primary key autoincrement, " + MAP_MLAT + " text, "
                    + MAP_MLON + " text, " + MAP_ADDRESS + " text);";
            mSqLiteDatabase.execSQL(MAPS_DATABASE_CREATE);
        }

        MAPS_DATABASE_CREATE = "CREATE TABLE " + TABLE_TIME_INFO
                + " (" + TIME_ID + " INTEGER primary key autoincrement, " + TIME_DATE + " text, "
                + EPG_ID + " text, " + EPG_NAME + " text, "
                + TIME_CREAT + " text, " + CHANNEL_ID + " text, "
                + IMAGE_URL + " text, " + CHANNEL_NAME + " text, "
                + CHANNEL_IMAGE_URL + " text);";
        mSqLiteDatabase.execSQL(MAPS_DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase mSqLiteDatabase, int oldVersion, int newVersion) {
        Log.d("DBHelperUtil onUpgrade", "onUpgrade");
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower than
        // DATABASE_VERSION, so this check holds whenever it runs.
        if (oldVersion != DATABASE_VERSION) {
            for (int i = 0; i < tables.length; i++) {
                mSqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tables[i]);
            }
            // The time table isn't in tables, so it is dropped on its own before onCreate rebuilds
            // all three.
            mSqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME_INFO);
            onCreate(mSqLiteDatabase);
        }
    }
}
