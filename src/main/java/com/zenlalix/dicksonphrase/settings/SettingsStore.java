/*
 * Stores the app's settings, several int values and one boolean flag, in the default
 * SharedPreferences behind a lazily created shared instance. init must run before any getter or
 * setter, because each one goes through prefs, which stays null until then. Every setter writes
 * one key and commits it, and every getter returns a fixed default while its key has never been
 * written.
 */
package com.zenlalix.dicksonphrase.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {

	private static final String PITCH_KEY = "PITCH_KEY";

	private static final String RATE_KEY = "RATE_KEY";

	private static final String SIZE_KEY = "SIZE_KEY";

	private static final String MENU_KEY = "MENU_KEY";

	private static final String VERSION_KEY = "VERSION_KEY";
	
	private static final String RECOMMEND_KEY = "RECOMMEND_KEY";
	
	private static final String UBAZ = "Ubaz";

	private static SettingsStore instance;

	private SharedPreferences prefs;

	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setPitch(int pitch) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PITCH_KEY, pitch);
		// commit() blocks until the write finishes, so the value is stored by the time the setter
		// returns.
		editor.commit();
	}

	public int getPitch() {
		// Defaults to 10. Passed to SpeechPlayer.applyPitchAndRate, this gives a pitch of 1.0f.
		return prefs.getInt(PITCH_KEY, 10);
	}

	public void setRate(int rate) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(RATE_KEY, rate);
		editor.commit();
	}

	public int getRate() {
		return prefs.getInt(RATE_KEY, 7);
	}

	public void setSize(int size) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(SIZE_KEY, size);
		editor.commit();
	}

	public int getSize() {
		return prefs.getInt(SIZE_KEY, 7);
	}

	public void setMenu(int id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(MENU_KEY, id);
		editor.commit();
	}

	public int getMenu() {
		return prefs.getInt(MENU_KEY, 1);
	}

	public void setVersion(int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(VERSION_KEY, version);
		editor.commit();
	}

	public int getVersion() {
		return prefs.getInt(VERSION_KEY, 84);
	}
	
	public void setRecommend(int count) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(RECOMMEND_KEY, count);
		editor.commit();
	}

	public int getRecommend() {
		// Returns -1 until setRecommend stores a count, so callers can tell "never set" from a
		// stored zero.
		return prefs.getInt(RECOMMEND_KEY, -1);
	}
	
	public boolean isUbazSet() {
		return prefs.getBoolean(UBAZ, false);
	}
	
	/**
	 * The flag can only be turned on. No method here clears it.
	 */
	public void setUbazSet() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(UBAZ, true);
		editor.commit();
	}
}
