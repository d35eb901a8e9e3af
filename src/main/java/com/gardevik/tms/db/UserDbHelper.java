/*
 * Opens the dofun_provider.db database at version 1 and creates a user table keyed by name on
 * first open.
 */
package com.gardevik.tms.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    /**
     * name is the primary key, so a second row with the same name is rejected.
     */
    private String createTableSql =
            "CREATE TABLE IF NOT EXISTS user(name TEXT PRIMARY KEY, password TEXT)";

    public UserDbHelper(Context context) {
        super(context, "dofun_provider.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }
}
