/*
 * Exposes the user table of UserDbHelper through a content provider. Every operation first passes
 * its URI through table(), which accepts only the one registered path and throws
 * IllegalArgumentException for anything else. Each call asks the helper for a database at that
 * moment, and only insert announces a change to observers.
 */
package com.gardevik.tms.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * content://com.tms.provider/user：登录时保存的用户名和密码，存在UserDbHelper的user表中
 */
public class UserProvider extends ContentProvider {

    public static final String AUTHORITY = "com.tms.provider";
    private static final String TABLE_USER = "user";
    private static final int USER = 1;

    /**
     * Only the authority with the plain user path maps to USER; a path with a row id appended does
     * not match, so the URIs that insert returns are rejected by query, update and delete.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, TABLE_USER, USER);
    }

    private UserDbHelper helper;

    @Override
    public boolean onCreate() {
        helper = new UserDbHelper(getContext());
        return true;
    }

    private String table(Uri uri) {
        if (MATCHER.match(uri) != USER) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return TABLE_USER;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        table(uri);
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE_USER;
    }

    /**
     * name是主键，同一用户再次登录时替换原来的记录
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE deletes the conflicting row and inserts the new one, so the returned
        // row id can differ from the one the old record had.
        long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // A negative id means the insert failed; null is returned and no change is announced.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes every row, as
        // SQLiteDatabase.delete does.
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
