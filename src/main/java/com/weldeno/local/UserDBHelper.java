/*
 * Keeps remembered login users in one SQLite table keyed by user id. Each static call opens its
 * own helper over the application context, does one query or upsert and closes the helper again,
 * so no connection stays open between calls. updateUser stamps the current time before writing and
 * getUsers sorts by that stamp, so the most recently saved user comes first; read maps one cursor
 * row back to a LoginUserInfo.
 */
package com.weldeno.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldeno.moduel.login.LoginUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:本地用户数据库, one row per user id
 */
public class UserDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "users";

    private UserDBHelper(Context context) {
        // The application context keeps no activity alive; the database is version 1.
        super(context.getApplicationContext(), "muu_users.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The user_id primary key is what makes updateUser's CONFLICT_REPLACE overwrite an old row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT PRIMARY KEY, user_name TEXT, alias TEXT,"
                + " auto_token TEXT, account_type TEXT, login_time INTEGER)");
    }

    /**
     * Does nothing, so raising the version would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 查询用户, null when the user was never saved
     */
    public static LoginUserInfo getUser(Context context, String userId) {
        UserDBHelper helper = new UserDBHelper(context);
        // userId goes in as a bound argument rather than being spliced into the SQL text.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "user_id = ?", new String[]{userId}, null, null, null);
        try {
            // Only the first row is read; the primary key allows at most one.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
            helper.close();
        }
    }

    /**
     * 保存用户，已存在时替换; the login time becomes now
     */
    public static void updateUser(Context context, LoginUserInfo user) {
        // Also changes the caller's object, which carries the stored time afterwards.
        user.loginTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("user_id", user.userId);
        values.put("user_name", user.userName);
        values.put("alias", user.alias);
        values.put("auto_token", user.autoToken);
        values.put("account_type", user.accountType);
        values.put("login_time", user.loginTime);
        UserDBHelper helper = new UserDBHelper(context);
        try {
            // Replace removes the row with the same user_id and inserts the new values, so every
            // column is overwritten.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /**
     * 所有用户，最近登录的在前
     */
    public static List<LoginUserInfo> getUsers(Context context) {
        List<LoginUserInfo> users = new ArrayList<>();
        UserDBHelper helper = new UserDBHelper(context);
        // An empty table gives an empty list, not null.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "login_time DESC");
        try {
            while (cursor.moveToNext()) {
                users.add(read(cursor));
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return users;
    }

    private static LoginUserInfo read(Cursor cursor) {
        LoginUserInfo user = new LoginUserInfo();
        // getColumnIndexOrThrow throws when a column is missing, instead of returning -1.
        user.userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
        user.userName = cursor.getString(cursor.getColumnIndexOrThrow("user_name"));
        user.alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
        user.autoToken = cursor.getString(cursor.getColumnIndexOrThrow("auto_token"));
        user.accountType = cursor.getString(cursor.getColumnIndexOrThrow("account_type"));
        user.loginTime = cursor.getLong(cursor.getColumnIndexOrThrow("login_time"));
        return user;
    }
}
