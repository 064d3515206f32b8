/*
 * Opens the local SQLite database through SQLiteOpenHelper and creates the Book table, three text
 * columns, when the database is first made.
 */
package com.lorvotra.Utis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//本地数据库：Book表保存登录用户（name=用户id，userName=用户名，author=appToken）
public class MyDatabaseHelper extends SQLiteOpenHelper {

    public static final String CREATE_BOOK = "create table Book ("
            + "name text, "
            + "userName text, "
            + "author text)";

    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the helper opens a database that does not exist yet.
        db.execSQL(CREATE_BOOK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
