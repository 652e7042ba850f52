package com.zenlalix.dicksonphrase;

import android.app.Application;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;

import com.zenlalix.dicksonphrase.database.DatabaseHelper;
import com.zenlalix.dicksonphrase.settings.SettingsStore;
import com.zenlalix.dicksonphrase.util.SpeechPlayer;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tests' host: what a device gives the app, and waiting for its threads. */
public final class Host {

    /** Starts the stand-in servers and makes the Download folder a device has. */
    public static void up() throws Exception {
        StandInServers.start();
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
    }

    /** For screens opened on their own: the start-up calls MainActivity makes. */
    public static Application init() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.init(app);
        SettingsStore.getInstance().init(app);
        SpeechPlayer.getInstance().init(app, Locale.ENGLISH, SettingsStore.getInstance().getPitch(),
                SettingsStore.getInstance().getRate());
        return app;
    }

    /** Runs the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, letting background threads work, until the condition holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** A phrase row as a download or an import writes it. */
    public static void phrase(int pid, int lesson, String en, String cht, int view, int category) {
        ContentValues values = new ContentValues();
        values.put("pid", pid);
        values.put("pindex", pid);
        values.put("lesson", lesson);
        values.put("en_name", en);
        values.put("cht_name", cht);
        values.put("view", view);
        values.put("category", category);
        DatabaseHelper.insert("DP_MPhrase", values);
    }
}
