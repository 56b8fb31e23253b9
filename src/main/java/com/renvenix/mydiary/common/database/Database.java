package com.renvenix.mydiary.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.mydiary.R;
import com.renvenix.mydiary.common.database.handler.DBErrorHandler;
import com.renvenix.mydiary.common.util.RawUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens MyDiaryDatabase.sqlite (the name backup and restore use) and creates its tables from the
 * statements in res/raw/create_sql; an upgrade runs res/raw/db_drop and creates them anew.
 */
public class Database extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "MyDiaryDatabase.sqlite";
	private static final int DATABASE_VERSION = 1;

	private final Context context;

	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, new DBErrorHandler());
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		execRawSql(db, R.raw.create_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		execRawSql(db, R.raw.db_drop);
		onCreate(db);
	}

	/** Runs each ';'-terminated statement of a raw resource. */
	private void execRawSql(SQLiteDatabase db, int rawId) {
		String sql;
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			try {
				sql = new String(RawUtil.readRawInputStreamFile(in), "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the database schema", e);
		}
		for (String statement : sql.split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}
}
