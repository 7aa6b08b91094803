/*
 * Keeps saved usernames and passwords in a private SQLite database, user_login.db, whose userlogin
 * table is keyed by username. A single shared instance opens the database and creates the table on
 * first use. Lookups return the row joined into one string, and the existence check is built on
 * that lookup, so both see the same rows.
 */
package com.obsavik.sdk.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserLoginInfodao
{

    private static UserLoginInfodao instance;
    private SQLiteDatabase db;

    private UserLoginInfodao(Context context)
    {
        db = context.openOrCreateDatabase("user_login.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS userlogin (username TEXT PRIMARY KEY, password TEXT)");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is kept rather than the one passed in, so the singleton does not hold on to a
     * shorter-lived context.
     */
    public static synchronized UserLoginInfodao getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new UserLoginInfodao(context.getApplicationContext());
        }
        return instance;
    }

    public boolean findUserLoginInfoByName(String username)
    {
        return getUserLoginInfoByName(username) != null;
    }

    /**
     * Returns the matching row as "username,password", for example "u123456,u123456", or null when
     * no row matches. Try-with-resources closes the cursor on both paths.
     */
    public String getUserLoginInfoByName(String username)
    {
        try (Cursor cursor = db.rawQuery("SELECT username, password FROM userlogin WHERE username = ?", new String[] { username }))
        {
            return cursor.moveToFirst() ? cursor.getString(0) + "," + cursor.getString(1) : null;
        }
    }

    public void saveUserLoginInfo(String username, String password)
    {
        // A plain INSERT on a username already in the table breaks the primary key, and execSQL
        // then throws SQLException instead of replacing the row.
        db.execSQL("INSERT INTO userlogin (username, password) VALUES (?, ?)", new Object[] { username, password });
    }

    public void deleteUserLoginByName(String username)
    {
        db.execSQL("DELETE FROM userlogin WHERE username = ?", new Object[] { username });
    }
}
