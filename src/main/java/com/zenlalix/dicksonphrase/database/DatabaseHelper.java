package com.zenlalix.dicksonphrase.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlalix.dicksonphrase.model.Phrase;

import java.util.ArrayList;

/**
 * Static access to the app's database. Queries read their columns by position, in the order the
 * callers select them.
 */
public class DatabaseHelper {

	public static void init(Context context) {
		DatabaseConnection.init(context);
	}

	public static SQLiteDatabase getDatabase() {
		return DatabaseConnection.getDatabase();
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	/**
	 * Commits: marks the transaction successful, then ends it.
	 */
	public static void endTransaction() {
		SQLiteDatabase db = getDatabase();
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public static long insert(String table, ContentValues values) {
		return getDatabase().insert(table, null, values);
	}

	public static int update(String table, ContentValues values, String where, String[] args) {
		return getDatabase().update(table, values, where, args);
	}

	public static int delete(String table, String where, String[] args) {
		return getDatabase().delete(table, where, args);
	}

	/**
	 * First column of the first row, or "" when the query gives no row.
	 */
	public static String queryValue(String sql, String[] args) {
		String value = "";
		Cursor cursor = getDatabase().rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * kind 0: pid, pindex, lesson, en_name, cht_name, synonyms, favor (NULL favor gives 0).
	 * kind 1: id, index, no, text (explain or attention, into title).
	 * kind 2: exid, exindex, no, no_child, exen, excht.
	 * kind 3: lesson.
	 */
	public static ArrayList<Phrase> queryPhrases(String sql, String[] args, int kind) {
		ArrayList<Phrase> items = new ArrayList<Phrase>();
		Cursor cursor = getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			Phrase item = new Phrase();
			switch (kind) {
				case 0:
					item.pid = cursor.getInt(0);
					item.index = cursor.getInt(1);
					item.lesson = cursor.getInt(2);
					item.enName = cursor.getString(3);
					item.chtName = cursor.getString(4);
					item.favor = cursor.isNull(6) ? 0 : cursor.getInt(6);
					break;
				case 1:
					item.pid = cursor.getInt(0);
					item.index = cursor.getInt(1);
					item.no = cursor.getInt(2);
					item.title = cursor.getString(3);
					break;
				case 2:
					item.pid = cursor.getInt(0);
					item.index = cursor.getInt(1);
					item.no = cursor.getInt(2);
					item.enName = cursor.getString(4);
					item.chtName = cursor.getString(5);
					break;
				case 3:
					item.lesson = cursor.getInt(0);
					break;
			}
			items.add(item);
		}
		cursor.close();
		return items;
	}
}
