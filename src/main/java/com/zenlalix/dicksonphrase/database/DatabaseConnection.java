/*
 * Keeps one static SQLiteOpenHelper for the file phrase.db; init builds it and getDatabase returns
 * a writable connection from it. init must run first, or helper is null and getDatabase throws. On
 * a new file, onCreate makes five tables: phrases, favorite phrase ids, and explain, attention and
 * example lines.
 */
package com.zenlalix.dicksonphrase.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite database, creating the tables on first use. close() only closes the
 * open connection: the next getDatabase() opens it again.
 */
public class DatabaseConnection {

	private static final String DATABASE_NAME = "phrase.db";

	/**
	 * onUpgrade is empty, so raising this number would leave the existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	private static OpenHelper helper;

	private static class OpenHelper extends SQLiteOpenHelper {

		/**
		 * Stored so that init can tell whether the helper was built for the same application
		 * context.
		 */
		private final Context context;

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// view and category are 0 when an insert leaves them out.
			db.execSQL("CREATE TABLE DP_MPhrase (pid INTEGER PRIMARY KEY, pindex INTEGER, lesson INTEGER, "
					+ "en_name TEXT, cht_name TEXT, synonyms TEXT, view INTEGER DEFAULT 0, "
					+ "category INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE DP_MFavor (favor INTEGER PRIMARY KEY)");
			db.execSQL("CREATE TABLE DP_MExplain (eid INTEGER PRIMARY KEY, eindex INTEGER, no INTEGER, "
					+ "explain TEXT, view INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE DP_MAttention (aid INTEGER PRIMARY KEY, aindex INTEGER, no INTEGER, "
					+ "attention TEXT, view INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE DP_MExamples (exid INTEGER PRIMARY KEY, exindex INTEGER, no INTEGER, "
					+ "no_child INTEGER, status TEXT, exen TEXT, excht TEXT, view INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Keeps one helper per application context, so a new MainActivity reuses it.
	 */
	public static void init(Context context) {
		// Using the application context keeps the static helper from holding a reference to an
		// activity.
		Context appContext = context.getApplicationContext();
		if (helper == null || helper.context != appContext) {
			helper = new OpenHelper(appContext);
		}
	}

	public static SQLiteDatabase getDatabase() {
		// getWritableDatabase opens the connection or reuses the open one, and runs onCreate when
		// the file is new.
		return helper.getWritableDatabase();
	}

	public static void close() {
		if (helper != null) {
			helper.close();
		}
	}
}
