/*
 * SQLiteOpenHelper for the local account database at version 1. onCreate makes the user table and
 * onUpgrade does nothing, so the schema grows at runtime through isFieldExist and addColumn. The
 * query helpers return the first cell of a result, or 0 or an empty string when there is none.
 */
package com.dornebex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 本地账号库（sh_sdk.db），表 user；logincount、restime、lastOpenCertificationTimestamp 由调用方按需补列。
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "sh_sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// uid is unique, so inserting a second row with the same uid fails.
		db.execSQL("create table if not exists user(name text, pwd text, time text, realname text, uid text unique)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 执行一条 SQL；SQLite 拒绝时只记日志 */
	public void excuteSql(String sql) {
		try {
			getWritableDatabase().execSQL(sql);
		} catch (SQLException e) {
			Log.w("SHLog", "sql refused: " + sql + " : " + e.getMessage());
		}
	}

	public void execSql(String sql, Object[] args) {
		// Unlike excuteSql, this lets SQL errors propagate to the caller.
		getWritableDatabase().execSQL(sql, args);
	}

	public boolean isFieldExist(String table, String column) {
		Cursor cursor = getReadableDatabase().rawQuery("select * from " + table + " limit 0", null);
		try {
			// limit 0 fetches no rows, but the cursor still reports the table's column names.
			return cursor.getColumnIndex(column) >= 0;
		} finally {
			cursor.close();
		}
	}

	public void addColumn(String column, String table) {
		// Goes through excuteSql, so adding a column that already exists is logged rather than
		// thrown.
		excuteSql("alter table " + table + " add column " + column);
	}

	/** 第一行第一列，没有时为 0 */
	public long getLongData(String sql) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0L;
		} finally {
			cursor.close();
		}
	}

	/** 第一行第一列，没有时为空串 */
	public String getStringData(String sql) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		try {
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
